package ninja.mbs.amjaadi.gson;

public class Registration {

    /**
     * vehicle_class : Z
     * is_cap : false
     * is_new : true
     * logo : null
     */

    public int user_id;
    public String key;
    public String gui;
    public String fullname;
    public String vehicle_class;
    public boolean is_cap;
    public String email;
    public boolean is_new;
    /**
     * logo may be null, as the sample shows, and unset booleans stay false.
     */
    public String logo;
}
