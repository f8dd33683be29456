/*
 * Checks stubs/server directly over HTTP, with no activity involved. Each test registers fresh
 * users through Support, so accounts, coupons and trips from other tests do not interfere.
 */
package ninja.mbs.amjaadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** stubs/server's rules on keys, coupons and ratings. */
public class ServerTest {

    @Test
    public void wrongKeyIsRefusedEverywhere() throws Exception {
        String[] user = Support.register();
        // The appended character keeps the user id but spoils the key, so each endpoint must check
        // the key itself.
        String wrong = Support.auth(user) + "x";
        assertEquals("#f#", Support.post("mobile/read_money", "auth_access", wrong));
        // connection takes the phone and the key as separate fields instead of auth_access.
        assertEquals("#f#", Support.post("mobile/connection", "phone", user[2], "key", "x", "version_code", "Android1.1.4"));
        assertEquals("#f#", Support.post("mobile/request_trip", "pick_up", "15.5,32.5", "drop_off", "15.6,32.5", "ride", "AMJAAD", "distance", "1000", "auth_access", wrong));
        assertTrue(Support.post("mobile/use_coupon", "code", "WELCOME", "auth_access", wrong).contains("\"success\":false"));
    }

    @Test
    public void couponIsUsedOnce() throws Exception {
        String[] user = Support.register();
        String auth = Support.auth(user);
        assertTrue(Support.post("mobile/use_coupon", "code", "EID100", "auth_access", auth).contains("\"balance\":100.0"));
        // The lower-case retry is refused as already used, so codes match regardless of case and
        // the same user cannot redeem one twice.
        assertEquals("{\"success\":false,\"reason\":\"This coupon has been used\"}", Support.post("mobile/use_coupon", "code", "eid100", "auth_access", auth));
        // After the refused retry, both credit and balance stay at 100.
        assertEquals("{\"credit\":100.0,\"balance\":100.0}", Support.post("mobile/read_money", "auth_access", auth));
    }

    @Test
    public void onlyTheRidersEndedTripIsRated() throws Exception {
        String[] rider = Support.register(), other = Support.register();
        String auth = Support.auth(rider);
        String sn = Support.requestedTrip(auth);
        // Rating is refused while the trip is only requested; a driver must accept it and end it
        // first.
        assertEquals("#f#", Support.post("mobile/rate_trip", "rating", "4", "trip_sn", sn, "auth_access", auth));
        Support.post("driver/accept", "trip_sn", sn);
        Support.post("driver/end", "trip_sn", sn);
        // Another user's credential is refused even on an ended trip.
        assertEquals("#f#", Support.post("mobile/rate_trip", "rating", "4", "trip_sn", sn, "auth_access", Support.auth(other)));
        assertEquals("#s#", Support.post("mobile/rate_trip", "rating", "4", "trip_sn", sn, "auth_access", auth));
    }
}
