package ninja.mbs.amjaadi.gson;

public class FcmData {


    /**
     * title : Driver
     * body : Bell
     * code : Body
     * stage : 0
     * psn : 199
     * trip_sn : 0
     * cost : 0
     * drop_off : 32.2222,35.1233
     * pick_up : 32.1233,35.1223
     * drop_off_address : 0
     * pick_up_address : 0
     * note : 0
     * distance : 10
     * accepted_trip_sn : 0
     * after_discount : 100.0
     */

    public String title;
    public String body;
    public String code;
    public int stage;
    public int psn;
    public int trip_sn;
    public float cost;
    /**
     * drop_off and pick_up each hold "lat,lng" in one string, as in 32.2222,35.1233, so split on
     * the comma to read them.
     */
    public String drop_off;
    public String pick_up;
    public String drop_off_address;
    public String pick_up_address;
    public String note;
    public float distance;
    public int accepted_trip_sn;
    public float after_discount;
}
