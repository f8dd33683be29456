/*
 * Closes a finished trip: it shows the stored fare, lets the rider rate the trip, and sends that
 * rating to the server. When the request callback runs, whatever the result, the screen restores
 * its controls and writes -1 to "fcm_stage" and true to "whilest_trip" in the shared
 * "amjaadi_data" preferences. It then opens NavDraw and posts a local notification that the trip
 * has finished. rateTrip reads "previous_accepted_trip_sn", "user_id" and "key" from those
 * preferences.
 */
package ninja.mbs.amjaadi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class EndOfTrip extends AppCompatActivity {

    /**
     * Opened in onCreate from "amjaadi_data"; every read and write in this screen goes through it.
     */
    SharedPreferences sharedPreferences;
    public String exitMessage="";
    private Boolean exit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_of_trip);
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        // The fare label set next comes from the "temp_price_discount" string and is blank when
        // that key is absent.
        exitMessage = "اضغط مرة اخرى للخروج";
        ((TextView)findViewById(R.id.end_of_trip_cost)).setText(sharedPreferences.getString("temp_price_discount",""));
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateTrip();
            }
        });

    }



    /**
     * Posts a notification that reopens Splash when tapped. FLAG_ACTIVITY_CLEAR_TOP drops any
     * activities above an existing Splash instance, and FLAG_ONE_SHOT lets the pending intent fire
     * once. Because the id is fixed at 111, each call replaces the previous notification instead
     * of adding another.
     */
    private void displayNotification(String title,String msg){
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.amjaadi)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(111 /* ID of notification */, notificationBuilder.build());
    }










    /**
     * Two presses within 3 seconds finish the screen; the first only shows exitMessage and arms the
     * flag, which resets after 3000 ms.
     */
    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, exitMessage,
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }
    }

    /**
     * Disables the rating bar and the finish button and shows the spinner before posting, so the
     * rating cannot change or be sent twice while a request is pending. The rating is sent as a
     * float string: 3.5 stars becomes "3.5". The trip serial number defaults to -1 when none is
     * stored, and the server then receives "-1".
     */
    public void rateTrip(){
        findViewById(R.id.ratingBar).setEnabled(false);
        findViewById(R.id.finish).setEnabled(false);
        findViewById(R.id.finish_progress).setVisibility(View.VISIBLE);
        try {
            Ion.with(getApplicationContext())
                    .load(getString(R.string.url)+"mobile/rate_trip")
                    .setBodyParameter("rating", ""+((RatingBar)findViewById(R.id.ratingBar)).getRating())
                    .setBodyParameter("trip_sn", ""+sharedPreferences.getInt("previous_accepted_trip_sn",-1))
                    .setBodyParameter("auth_access", sharedPreferences.getString("user_id","")+
                            "-"+
                            sharedPreferences.getString("key",""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try{
                                // If logging the result throws, as it can for a null result, the
                                // literal "null" is logged instead.
                                Log.d("rate_trip", result);
                            }catch (Exception ee){
                                Log.d("rate_trip", "null");
                            }

                            try {
                                // All four branches run the same steps. A null result, a reply
                                // containing "#s#", one containing "#f#" and any other reply are
                                // treated alike, and the exception in e is not read.
                                if (result == null){
                                    findViewById(R.id.finish_progress).setVisibility(View.GONE);
                                    findViewById(R.id.ratingBar).setEnabled(true);
                                    findViewById(R.id.finish).setEnabled(true);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // commit stores both values synchronously before NavDraw
                                    // starts, so the next screen reads the new stage and flag.
                                    editor.putInt("fcm_stage",-1);
                                    editor.putBoolean("whilest_trip",true);
                                    editor.commit();
                                    // NavDraw is started on top without finishing this activity,
                                    // so this screen stays in the back stack beneath it.
                                    startActivity(new Intent(EndOfTrip.this,NavDraw.class));
                                    displayNotification("Trip have finished","Trip have finished");
                                } else if (result.contains("#s#")) {

                                    findViewById(R.id.finish_progress).setVisibility(View.GONE);
                                    findViewById(R.id.ratingBar).setEnabled(true);
                                    findViewById(R.id.finish).setEnabled(true);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("fcm_stage",-1);
                                    editor.putBoolean("whilest_trip",true);
                                    editor.commit();
                                    startActivity(new Intent(EndOfTrip.this,NavDraw.class));
                                    displayNotification("Trip have finished","Trip have finished");

                                }  else if (result.contains("#f#")) {
                                    findViewById(R.id.finish_progress).setVisibility(View.GONE);
                                    findViewById(R.id.ratingBar).setEnabled(true);
                                    findViewById(R.id.finish).setEnabled(true);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("fcm_stage",-1);
                                    editor.putBoolean("whilest_trip",true);
                                    editor.commit();
                                    startActivity(new Intent(EndOfTrip.this,NavDraw.class));
                                    displayNotification("Trip have finished","Trip have finished");

                                }else{
                                    findViewById(R.id.finish_progress).setVisibility(View.GONE);
                                    findViewById(R.id.ratingBar).setEnabled(true);
                                    findViewById(R.id.finish).setEnabled(true);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("fcm_stage",-1);
                                    editor.putBoolean("whilest_trip",true);
                                    editor.commit();
                                    startActivity(new Intent(EndOfTrip.this,NavDraw.class));
                                    displayNotification("Trip have finished","Trip have finished");
                                }

                            } catch (Exception ee) {}
                        }
                    });
        } catch (Exception e) {}
    }



}
