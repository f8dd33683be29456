/*
 * Handles Firebase Cloud Messaging events. New tokens are stored through Splash. Each data message
 * carries a JSON "fcm_data" entry, which is parsed into FcmData and dispatched by its code.
 * PING_ANSWER records the accepted trip serial through NavDraw, posts a notification and
 * broadcasts "finish". Any other code except BROADCAST is recorded as an action through NavDraw
 * and broadcast as "xyz", and BROADCAST itself is ignored.
 */
package ninja.mbs.amjaadi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import ninja.mbs.amjaadi.gson.FcmData;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    FcmData fcmData;
    NavDraw navDraw = new NavDraw();
    private Gson gson = new Gson();
    public String[] noti;

    @Override
    public void onCreate() {
        super.onCreate();
        // NavDraw's static stores and Splash.firebase_token write here, also when no screen runs.
        Splash.sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
    }

    @Override
    public void onNewToken(String token) {
        Splash.firebase_token(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        fcmData = gson.fromJson(remoteMessage.getData().get("fcm_data"), FcmData.class);
        Log.d(TAG, "fcm_data" + remoteMessage.getData().get("fcm_data"));
        // PING_ANSWER is tested first, so that code never reaches the generic action branch below.
        if (fcmData.code.equals("PING_ANSWER")) {
            NavDraw.addToSharedPrefrences(fcmData.accepted_trip_sn);
            displayNotification("العربة في الطريق", "العربة في الطريق");

            // Both the "finish" and "xyz" broadcasts carry the raw code under the "fcm_code" extra
            // for whatever receivers are registered.
            Intent intent = new Intent("finish");
            intent.putExtra("fcm_code", fcmData.code);
            sendBroadcast(intent);
        } else if (!fcmData.code.equals("BROADCAST")) {
            NavDraw.addActionToSharedPrefrences(fcmData.code);
            Intent intent = new Intent("xyz");
            intent.putExtra("fcm_code", fcmData.code);
            sendBroadcast(intent);
        }
    }

    private void displayNotification(String title, String body) {
        try {
            Intent intent = new Intent(this, Splash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // With request code 0 and FLAG_ONE_SHOT the PendingIntent can fire only once; tapping
            // the notification reopens Splash.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = Uri.parse("android.resource://ninja.mbs.amjaadi/" + R.raw.notification);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.amjaadi)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 111 makes each new notification replace the previous one instead of
            // stacking beside it.
            notificationManager.notify(111, notificationBuilder.build());
        } catch (Exception e) {
        }
    }
}
