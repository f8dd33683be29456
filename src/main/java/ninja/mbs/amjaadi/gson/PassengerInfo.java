/*
 * Public string fields for a passenger's name, phone, logo and endpoints.
 */
package ninja.mbs.amjaadi.gson;

public class PassengerInfo {

    public String fullname;
    public String phone;
    public String logo;
    public String pick_up;
    public String drop_off;

}
