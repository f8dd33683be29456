/*
 * Holds a keep_searching flag and a vehicles_pings count, defaulting to false and 0.
 */
package ninja.mbs.amjaadi.gson;

public class TripPing {

    /**
     * keep_searching : false
     * vehicles_pings : 0
     */

    public boolean keep_searching;
    public int vehicles_pings;
}
