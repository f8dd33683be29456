package ninja.mbs.amjaadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

    @Test
    public void menuOpensEachScreen() {
        NavDraw nav = Robolectric.buildActivity(NavDraw.class).setup().get();
        int[] items = {R.id.nav_choose_ride, R.id.nav_previous_trips, R.id.nav_discounts, R.id.nav_faqs, R.id.nav_developer};
        Class<?>[] screens = {ChooseRide.class, Previous_Trips.class, Discounts.class, Faqs.class, Developer.class};
        for (int i = 0; i < items.length; i++) {
            nav.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chosenRideIsStored() {
        ChooseRide choose = Robolectric.buildActivity(ChooseRide.class).setup().get();
        choose.findViewById(R.id.three).performClick();
        SharedPreferences prefs = choose.getSharedPreferences("amjaadi_data", 0);
        assertEquals("GRACE", prefs.getString("ride", ""));
        assertEquals("11 راكب", prefs.getString("ride_ar", ""));
        assertTrue(choose.isFinishing());
    }

    /** NavDraw asks a trip for the stored ride; the Trip_Info it opens. */
    static Trip_Info askTrip(NavDraw nav) throws Exception {
        ((EditText) nav.findViewById(R.id.pick_up)).setText("15.5,32.5");
        ((EditText) nav.findViewById(R.id.drop_off)).setText("15.6,32.55");
        nav.findViewById(R.id.ask).performClick();
        Intent next = Support.nextStarted();
        assertEquals(Trip_Info.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Trip_Info.class, next).setup().get();
    }

    @Test
    public void askingATripFillsTripInfoFromTheServer() throws Exception {
        Support.signedIn().edit().putString("ride", "AMJAAD").commit();
        Trip_Info info = askTrip(Robolectric.buildActivity(NavDraw.class).setup().get());
        // 12342 m: 10 + 5 a km; 19 minutes at 40 km/h
        assertEquals("15.5,32.5", Support.text(info, R.id.pick_up_address));
        assertEquals("15.6,32.55", Support.text(info, R.id.drop_off_address));
        assertEquals("72.0", Support.text(info, R.id.ride_price));
        assertEquals("19 mins", Support.text(info, R.id.ride_duration));
        assertEquals("أمجاد", Support.text(info, R.id.ride_name));
        assertNotNull(((ImageView) info.findViewById(R.id.ride_pic)).getDrawable());
    }

    /** Trip_Info's confirm stores the note and broadcasts "confirm"; NavDraw requests the trip. */
    static String confirmedTrip(NavDraw nav) throws Exception {
        Trip_Info info = askTrip(nav);
        ((EditText) info.findViewById(R.id.note)).setText("by the gate");
        info.findViewById(R.id.confirm_trip).performClick();
        assertEquals("by the gate", nav.sharedPreferences.getString("note", ""));
        Support.until(() -> Support.text(nav, R.id.trip_status).contains(" : "));
        return Support.text(nav, R.id.trip_status).split(" ")[0];
    }

    @Test
    public void confirmRecordsTheTripWithItsNote() throws Exception {
        Support.signedIn().edit().putString("ride", "HIACE").commit();
        String sn = confirmedTrip(Robolectric.buildActivity(NavDraw.class).setup().get());
        assertTrue(Support.post("driver/accept", "trip_sn", sn).contains("\"note\":\"by the gate\""));
    }

    static void push(MyFirebaseMessagingService service, String fcmData) {
        service.onMessageReceived(new RemoteMessage(Map.of("fcm_data", fcmData)));
    }

    @Test
    public void acceptedThenEndedPushesOpenEndOfTripWithThatTrip() throws Exception {
        Support.signedIn().edit().putString("ride", "AMJAAD").commit();
        NavDraw nav = Robolectric.buildActivity(NavDraw.class).setup().get();
        String sn = confirmedTrip(nav);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        push(service, Support.post("driver/accept", "trip_sn", sn));
        Support.until(() -> Support.text(nav, R.id.trip_status).endsWith(" " + sn));
        push(service, Support.post("driver/end", "trip_sn", sn));
        Support.until(() -> shadowOf(nav).peekNextStartedActivity() != null);
        assertEquals(EndOfTrip.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Integer.parseInt(sn), nav.sharedPreferences.getInt("previous_accepted_trip_sn", -1));
    }

    @Test
    public void endOfTripSendsTheRatingThenNavDraw() throws Exception {
        SharedPreferences prefs = Support.signedIn();
        String sn = Support.endedTrip(Support.auth(prefs));
        prefs.edit().putInt("previous_accepted_trip_sn", Integer.parseInt(sn)).putString("temp_price_discount", "72.0").commit();
        EndOfTrip end = Robolectric.buildActivity(EndOfTrip.class).setup().get();
        assertEquals("72.0", Support.text(end, R.id.end_of_trip_cost));
        ((RatingBar) end.findViewById(R.id.ratingBar)).setRating(4);
        end.findViewById(R.id.finish).performClick();
        assertEquals(NavDraw.class.getName(), Support.nextStarted().getComponent().getClassName());
        // the trip has its rating: a second one is refused
        assertEquals("#f#", Support.post("mobile/rate_trip", "rating", "5", "trip_sn", sn, "auth_access", Support.auth(prefs)));
    }

    @Test
    public void previousTripsListsTheServersHistory() throws Exception {
        SharedPreferences prefs = Support.signedIn();
        Support.endedTrip(Support.auth(prefs));
        Support.endedTrip(Support.auth(prefs));
        Previous_Trips trips = Robolectric.buildActivity(Previous_Trips.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.recyclerView);
        Support.until(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("15.6,32.55", Support.text(trips, R.id.dropoff));
        assertEquals("70.0", Support.text(trips, R.id.cost));
    }
}
