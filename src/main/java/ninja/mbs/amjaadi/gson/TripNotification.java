package ninja.mbs.amjaadi.gson;

public class TripNotification {

    /**
     * trip_sn : 132
     * cost : 58.0
     * drop_off : 32.2233,32.2233
     * pick_up : 32.2233,32.2233
     * note : Note
     * distance : 87.0
     */

    public int trip_sn;
    public float cost;
    /**
     * drop_off and pick_up each hold "lat,lng" as one string, e.g. 32.2233,32.2233.
     */
    public String drop_off;
    public String pick_up;
    public String note;
    public float distance;
}
