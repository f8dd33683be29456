package ninja.mbs.amjaadi.tetsudai;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;
import java.util.Locale;

public class getAddress {

    /**
     * The street of a point by the Geocoder, or the point itself as "lat,lng" when none is found.
     */
    public static String getStreet(Activity activity, double lat, double lng) {
        try {
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getThoroughfare() != null)
                return addresses.get(0).getThoroughfare();
        } catch (Exception e) {
        }
        return lat + "," + lng;
    }
}
