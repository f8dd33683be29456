/*
 * Holds one location as two float fields, LAT and LNG.
 */
package ninja.mbs.amjaadi.gson;

public class VehicleLocation {

    /**
     * LAT : 32.2567
     * LNG : 35.3654
     */

    public float LAT;
    public float LNG;
}
