/*
 * Entry screen. It binds the shared "amjaadi_data" preferences to a static field, requests
 * location and network permissions, and waits about 1.5 s on a background thread. With no stored
 * key it opens Register; otherwise it runs check_connection on the UI thread. That method posts
 * phone, key, Firebase token and a version string to the connection endpoint and reacts to exact
 * reply markers. The static firebase_token stores the token that Register and check_connection
 * later send.
 */
package ninja.mbs.amjaadi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {
    Thread splashTread;
    ProgressBar progressBar;
    /**
     * Static so firebase_token can use it without an activity instance; it must be assigned, here
     * or in the messaging service's onCreate, before firebase_token runs.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor edit;
    String update = "يوجد إصدار جديد، الرجاء تحديث التطبيق";
    String failed = "تعذر الاتصال، حاول مرة اخرى";
    public boolean exit = false;

    public static void firebase_token(String fb) {
        Log.d("enter_fb", "45j23bk6kh346vh53j345hk63l5436hkl");
        // apply updates the in-memory store at once and writes to disk in the background, so later
        // reads in this process see the new token immediately.
        edit = sharedPreferences.edit();
        edit.putString("fb_token", fb);
        Log.d("Firebase_Token", fb);
        edit.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_splash);

        // Both callbacks are empty, so the splash continues to StartAnimations whether the
        // permissions are granted or denied.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            }

        };
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE)
                .check();
        // progressBar must be found before StartAnimations starts the thread, because
        // check_connection, reached from that thread, shows it.
        progressBar = findViewById(R.id.progressb);
        StartAnimations();
    }

    private void StartAnimations() {
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // Fifteen sleeps of 100 ms (waited 0, 100, up to 1400, then 1500 ends the
                    // loop) give about 1.5 s; an interrupt from onBackPressed throws out of sleep
                    // and skips the navigation.
                    int waited = 0;
                    while (waited < 1500) {
                        sleep(100);
                        waited += 100;
                    }
                    // A non-empty stored key means registration has completed before.
                    if (!sharedPreferences.getString("key", "").equals("")) {
                        // check_connection touches views, so it is posted to the UI thread; the
                        // Register branch starts the activity directly from this thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                check_connection();
                            }
                        });

                    } else {
                        Intent intent = new Intent(getApplicationContext(), Register.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (InterruptedException e) {
                }
            }
        };
        splashTread.start();

    }

    @Override
    public void onBackPressed() {
        if (exit) {
            // If the thread is still sleeping, the interrupt ends it before it can open Register
            // or call check_connection after the screen closes.
            splashTread.interrupt();
            finish();
        } else {
            Toast.makeText(this, "you wish to exit", Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    public void check_connection() {
        progressBar.setVisibility(View.VISIBLE);
        Ion.with(getApplicationContext())
                .load(getString(R.string.url) + "mobile/connection")
                .setBodyParameter("phone", sharedPreferences.getString("phone", ""))
                .setBodyParameter("key", sharedPreferences.getString("key", ""))
                .setBodyParameter("fcm", sharedPreferences.getString("fb_token", ""))
                .setBodyParameter("version_code", "Android1.1.4")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Concatenating "_" turns a null result into "null_", so Log.d never
                        // receives a null message.
                        Log.d("connection", result + "_");
                        progressBar.setVisibility(View.GONE);
                        try {
                            if (e == null) {
                                // These checks use equals, unlike the contains checks in Register,
                                // so only an exact marker matches; a reply of "#s#\n" matches none
                                // and nothing happens.
                                if (result.equals("PHPSESSID"))
                                    check_connection();
                                else if (result.equals("#s#")) {
                                    // A gui other than "P" or "C" matches neither branch, so the
                                    // splash stays visible with the spinner hidden.
                                    if (sharedPreferences.getString("gui", "").equals("P")) {
                                        startActivity(new Intent(Splash.this, NavDraw.class));
                                        finish();
                                    } else if (sharedPreferences.getString("gui", "").equals("C")) {
                                        startActivity(new Intent(Splash.this, NavDraw.class));
                                        finish();
                                    }
                                } else {
                                    if (result.equals("#f#")) {
                                        Toast.makeText(Splash.this, failed, Toast.LENGTH_LONG).show();
                                    } else {
                                        if (result.equals("#update#")) {
                                            Toast.makeText(Splash.this, update, Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(Splash.this, failed, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e1) {
                        }
                    }
                });
    }
}
