/*
 * Holds a trip's trip_cost and after_discount as strings, not numbers.
 */
package ninja.mbs.amjaadi.gson;

public class PriceTrip {

    /**
     * trip_cost : 0.0
     * after_discount : 0.0
     */

    public String trip_cost;
    public String after_discount;
}
