/*
 * Holds trip_sn as an int, plus trip_cost and after_discount as floats.
 */
package ninja.mbs.amjaadi.gson;

public class TripData {

    /**
     * trip_sn : 132
     * trip_cost : 58.0
     * after_discount : 0.0
     */

    public int trip_sn;
    public float trip_cost;
    public float after_discount;
}
