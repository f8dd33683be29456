/*
 * Wraps an array of VehicleLocation entries in the vehicles field.
 */
package ninja.mbs.amjaadi.gson;

public class VehicleAround {
    public VehicleLocation[] vehicles;
}
