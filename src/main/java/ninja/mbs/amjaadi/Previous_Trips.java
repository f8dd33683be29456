/*
 * Lists the user's past trips in a RecyclerView. onCreate attaches an adapter to the list field
 * and calls previousTripsReports. That method posts the stored user id and key as "auth_access" to
 * the trips_history endpoint. The asynchronous Ion callback parses the "history" array into
 * previous_trips_method rows, appends them to the same list and notifies the adapter. A reply
 * containing "PHPSESSID" makes the request go out again. Back must be pressed twice within three
 * seconds to leave.
 */
package ninja.mbs.amjaadi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import ninja.mbs.amjaadi.adapter.previous_trips_adapter;
import ninja.mbs.amjaadi.methods.previous_trips_method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Previous_Trips extends AppCompatActivity {
    static int count = 0;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    ArrayList<previous_trips_method> list = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    int limit = 0;
    String notloaded = "تعذر تحميل الرحلات السابقة";
    public String exitMessage = "";

    /**
     * Set by the first back press and cleared three seconds later by a Handler; a second press
     * while it is still true finishes the activity.
     */
    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous__trips);
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        exitMessage = "اضغط مرة اخرى للخروج";
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter receives this list field; the network callback appends to it and then calls
        // notifyDataSetChanged to show the new rows.
        adapter = new previous_trips_adapter(list, getApplicationContext(), this);
        recyclerView.setAdapter(adapter);
        previousTripsReports();
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void previousTripsReports() {
        // The spinner shown here is hidden as the first step of the callback, whether the request
        // succeeded or failed.
        findViewById(R.id.pbar).setVisibility(View.VISIBLE);
        Ion.with(getApplicationContext())
                .load(getString(R.string.url) + "mobile/trips_history")
                .setBodyParameter("auth_access", sharedPreferences.getString("user_id", "") + "-" + sharedPreferences.getString("key", ""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        findViewById(R.id.pbar).setVisibility(View.GONE);

                        try {
                            // A failed request can deliver a null result, and Log.d rejects a null
                            // message with an exception, so the catch logs the literal "null"
                            // instead.
                            Log.d("trip_history", result);
                        } catch (Exception e1) {
                            Log.d("trip_history", "null");
                        }
                        try {
                            if (e != null) {
                                Toast.makeText(getApplicationContext(), notloaded, Toast.LENGTH_LONG).show();
                            } else {
                                // Any reply containing "PHPSESSID" is treated as a session
                                // response rather than data, and the identical request is sent
                                // again.
                                if (result.contains("PHPSESSID")) {
                                    previousTripsReports();
                                } else {
                                    try {
                                        JSONObject jsonObj = new JSONObject(result);
                                        // optJSONArray yields null when "history" is missing or
                                        // not an array; length() then throws, the outer catch
                                        // swallows it, and no rows are added or notified.
                                        JSONArray jsonMainNode = jsonObj.optJSONArray("history");
                                        for (int i = 0; i < jsonMainNode.length(); i++) {
                                            previous_trips_method trip = new previous_trips_method();
                                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                            // optString returns an empty string for a missing key,
                                            // so a record lacking some fields still produces a
                                            // row.
                                            trip.setCost(jsonChildNode.optString("After_Discount"));
                                            trip.setPick_up(jsonChildNode.optString("Pick_Up"));
                                            trip.setDrop_off(jsonChildNode.optString("Drop_Off"));
                                            trip.setDistance(jsonChildNode.optString("Start"));
                                            trip.setDuration(jsonChildNode.optString("End"));
                                            // Rows are only appended, so each call adds to
                                            // whatever the list already holds.
                                            list.add(trip);
                                        }
                                    } catch (JSONException e1) {

                                    }
                                    // Reached even after a JSONException, so rows parsed before
                                    // the bad element are still displayed.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e1) {

                        }
                    }
                });
        limit = limit + 5;
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, exitMessage, Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is created on the UI thread, so the reset runs on the main looper after
            // 3 * 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }
}
