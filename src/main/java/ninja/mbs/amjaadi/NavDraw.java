/*
 * Runs the passenger's main screen. The menu button and side-menu entries only navigate, while the
 * ask button starts a three-step trip chain. Pressing ask copies the two typed points into pick_up
 * and drop_off. askTrip then fetches the route and stores its metres in distance, and tripPrice
 * posts that distance for a price, saves the addresses, price and duration to amjaadi_data and
 * opens Trip_Info. A later "confirm" broadcast makes requestTrip post the same fields to create
 * the trip, and push codes from "finish" or "xyz" broadcasts go to tripAnswer.
 */
package ninja.mbs.amjaadi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ninja.mbs.amjaadi.POJO.Example;
import ninja.mbs.amjaadi.POJO.Leg;
import ninja.mbs.amjaadi.gson.PriceTrip;
import ninja.mbs.amjaadi.gson.TripData;
import ninja.mbs.amjaadi.tetsudai.getAddress;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Main screen. The side menu opens the other screens. The pick-up and the drop-off are typed as
 * "lat,lng"; their distance and duration come from RetrofitMaps, the price from the server, and
 * Trip_Info's "confirm" broadcast sends the trip request. The pushes' "finish" and "xyz"
 * broadcasts show the accepted trip and open EndOfTrip when it ends.
 */
public class NavDraw extends AppCompatActivity {
    /** The code that a push carries when the driver ends the trip. */
    public static final String END_TRIP = "END_TRIP";
    /**
     * Set in onCreate from amjaadi_data. The server calls read user_id, key and ride from it, and
     * tripPrice writes the temp_ values that requestTrip sends later.
     */
    SharedPreferences sharedPreferences;
    /**
     * Text of the back-press toast; it stays empty until onCreate sets it.
     */
    public String exitMessage = "";
    /**
     * True for three seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    private Boolean exit = false;
    /**
     * The trimmed "lat,lng" texts, set on each ask press. tripPrice splits them into coordinates
     * and requestTrip sends them, so a request uses the points from the last ask even if the
     * fields were edited since.
     */
    String pick_up, drop_off;
    /**
     * Route length in metres from the first leg, for example 12345 for a 12.3 km route. It is sent
     * as a decimal string to both the price and the request calls and stays 0 until askTrip
     * succeeds.
     */
    int distance;

    /**
     * Registered in onCreate for the "confirm" action; each broadcast sends one trip request built
     * from the current fields.
     */
    BroadcastReceiver confirmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestTrip();
        }
    };
    /**
     * Registered for both "finish" and "xyz"; either action passes its fcm_code extra to
     * tripAnswer, so the extra, not the action, decides the handling.
     */
    BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tripAnswer(intent.getStringExtra("fcm_code"));
        }
    };

    /** Called by MyFirebaseMessagingService, which sets Splash.sharedPreferences when it starts. */
    public static void addToSharedPrefrences(int accepted_trip_sn) {
        // apply returns at once and writes in the background; tripAnswer reads accepted_trip_sn
        // back and uses -1 when it was never stored.
        Splash.sharedPreferences.edit().putInt("accepted_trip_sn", accepted_trip_sn).apply();
    }

    public static void addActionToSharedPrefrences(String code) {
        // tripAnswer takes its code from the broadcast extra, not from this stored value.
        Splash.sharedPreferences.edit().putString("fcm_code", code).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_draw);
        // The same file name that Profile and the tests use, so user_id, key and ride written
        // there are read here.
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        exitMessage = "اضغط مرة اخرى للخروج";
        open(R.id.nav_choose_ride, ChooseRide.class);
        open(R.id.nav_previous_trips, Previous_Trips.class);
        open(R.id.nav_discounts, Discounts.class);
        open(R.id.nav_faqs, Faqs.class);
        open(R.id.nav_developer, Developer.class);
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick_up = ((EditText) findViewById(R.id.pick_up)).getText().toString().trim();
                drop_off = ((EditText) findViewById(R.id.drop_off)).getText().toString().trim();
                askTrip();
            }
        });
        // The receivers stay registered until onDestroy, so broadcasts that arrive while the
        // screen is in the background still run requestTrip or tripAnswer.
        registerReceiver(confirmReceiver, new IntentFilter("confirm"));
        IntentFilter fcmFilter = new IntentFilter("finish");
        fcmFilter.addAction("xyz");
        registerReceiver(fcmReceiver, fcmFilter);
    }

    @Override
    protected void onDestroy() {
        // Matches the two registrations in onCreate; a receiver left registered would keep this
        // destroyed activity referenced.
        unregisterReceiver(confirmReceiver);
        unregisterReceiver(fcmReceiver);
        super.onDestroy();
    }

    /**
     * Binds one drawer entry. The drawers close before the screen starts, so the menu is shut when
     * the user comes back.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) findViewById(R.id.drawer)).closeDrawers();
                startActivity(new Intent(NavDraw.this, screen));
            }
        });
    }

    /**
     * The credential the server checks is user_id, a hyphen, then key: user 7 with key abc gives
     * "7-abc", and with nothing stored it is just "-".
     */
    private String auth_access() {
        return sharedPreferences.getString("user_id", "") + "-" + sharedPreferences.getString("key", "");
    }

    /**
     * Asks the directions service for the distance and the duration between the two points.
     */
    public void askTrip() {
        // The spinner stays up until tripPrice's callback hides it, or until a failure here does.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        // Built on every press against the app's base URL; Gson maps the reply onto Example,
        // Route, Leg, Distance and Duration.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(RetrofitMaps.class)
                .getDistanceDuration("metric", pick_up, drop_off, "driving")
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Response<Example> response, Retrofit retrofit) {
                        try {
                            // Only the first route's first leg is read. An empty list, a missing
                            // body or a null field throws into the catch, which only hides the
                            // spinner.
                            Leg leg = response.body().routes.get(0).legs.get(0);
                            distance = leg.distance.value;
                            // The duration is passed on as display text such as "18 mins", not as
                            // seconds.
                            tripPrice(leg.duration.text);
                        } catch (Exception e) {
                            findViewById(R.id.progress).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        findViewById(R.id.progress).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Prices the trip for the stored ride, keeps what Trip_Info shows, then opens it.
     */
    public void tripPrice(final String duration) {
        // Form post whose price depends on the stored ride choice and on the metres from askTrip.
        Ion.with(getApplicationContext())
                .load(getString(R.string.url) + "mobile/trip_price")
                .setBodyParameter("distance", "" + distance)
                .setBodyParameter("ride", sharedPreferences.getString("ride", ""))
                .setBodyParameter("auth_access", auth_access())
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Hidden before parsing so that the spinner goes away whether or not the
                        // steps below succeed.
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        try {
                            PriceTrip price = new Gson().fromJson(result, PriceTrip.class);
                            // Each point splits at its comma into latitude and longitude, so
                            // "15.5,32.5" gives 15.5 and 32.5. Text without a comma throws before
                            // Trip_Info opens.
                            String[] from = pick_up.split(","), to = drop_off.split(",");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // getStreet falls back to the "lat,lng" text when no street is found.
                            editor.putString("temp_pickup_address", getAddress.getStreet(NavDraw.this, Double.parseDouble(from[0]), Double.parseDouble(from[1])));
                            editor.putString("temp_dropoff_address", getAddress.getStreet(NavDraw.this, Double.parseDouble(to[0]), Double.parseDouble(to[1])));
                            editor.putString("temp_price", price.trip_cost);
                            editor.putString("temp_price_discount", price.after_discount);
                            editor.putString("temp_duration", duration);
                            // commit writes synchronously, so Trip_Info, started next, reads these
                            // temp_ values and not those of an earlier trip.
                            editor.commit();
                            startActivity(new Intent(NavDraw.this, Trip_Info.class));
                        } catch (Exception ee) {
                        }
                    }
                });
    }

    /**
     * Sent on Trip_Info's "confirm", with the note that Trip_Info stored.
     */
    public void requestTrip() {
        try {
            // Sends the priced points and distance together with the addresses and note stored in
            // amjaadi_data.
            Ion.with(getApplicationContext())
                    .load(getString(R.string.url) + "mobile/request_trip")
                    .setBodyParameter("pick_up", pick_up)
                    .setBodyParameter("drop_off", drop_off)
                    .setBodyParameter("pick_up_address", sharedPreferences.getString("temp_pickup_address", ""))
                    .setBodyParameter("drop_off_address", sharedPreferences.getString("temp_dropoff_address", ""))
                    .setBodyParameter("note", sharedPreferences.getString("note", ""))
                    .setBodyParameter("ride", sharedPreferences.getString("ride", ""))
                    .setBodyParameter("distance", "" + distance)
                    .setBodyParameter("auth_access", auth_access())
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Expects JSON with trip_sn and after_discount. A reply that does
                                // not parse that way throws into the catch and leaves the status
                                // text as it was.
                                TripData trip = new Gson().fromJson(result, TripData.class);
                                ((TextView) findViewById(R.id.trip_status)).setText(trip.trip_sn + " : " + trip.after_discount + " SDG");
                            } catch (Exception ee) {
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * PING_ANSWER shows the accepted trip; the trip-end code hands its sn to EndOfTrip.
     */
    public void tripAnswer(String code) {
        // Codes other than these two change nothing.
        if ("PING_ANSWER".equals(code)) {
            ((TextView) findViewById(R.id.trip_status)).setText("العربة في الطريق " + sharedPreferences.getInt("accepted_trip_sn", -1));
        } else if (END_TRIP.equals(code)) {
            // The sn is copied with commit before EndOfTrip starts, so that screen can read it
            // under previous_accepted_trip_sn; -1 is stored when no trip was accepted.
            sharedPreferences.edit().putInt("previous_accepted_trip_sn", sharedPreferences.getInt("accepted_trip_sn", -1)).commit();
            startActivity(new Intent(NavDraw.this, EndOfTrip.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Double-press exit: the first press only shows the toast and sets exit, and the handler
        // clears it three seconds later.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, exitMessage, Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
}
