package ninja.mbs.amjaadi.gson;

public class DriverInfo {


    /**
     * plate : ggvh
     * color : black
     * model : Toyota
     * logo : null
     * lat : 32.2333
     * lng : 35.2223
     */

    public String fullname;
    public String phone;
    public String plate;
    public String color;
    public String model;
    public String logo;
    /**
     * As floats, lat and lng keep about seven significant digits, e.g. 32.2333.
     */
    public float lat;
    public float lng;
}
