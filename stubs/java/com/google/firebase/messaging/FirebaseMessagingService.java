// Stand-in for Firebase Cloud Messaging's service (its packages do not resolve here): a plain
// Service whose two callbacks the app overrides. Nothing delivers pushes to it but its callers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
