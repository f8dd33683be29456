/*
 * Collects a new user's full name and e-mail and posts them, with the stored user_id-key
 * credential, to the profile endpoint. Only when the call returns without error and the reply
 * contains "#s#" does it save both values in amjaadi_data, subscribe to the passengers topic and
 * replace itself with NavDraw. Any other outcome only hides the spinner and leaves the form for
 * another try.
 */
package ninja.mbs.amjaadi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * A new user's full name and e-mail: sent to the server, kept in amjaadi_data (Faqs sends them),
 * then NavDraw as for an old user.
 */
public class Profile extends AppCompatActivity {
    /**
     * Opened in onCreate; it supplies the credential and receives the name and e-mail on success.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts are sent as typed, without trimming.
                save(((EditText) findViewById(R.id.fullname)).getText().toString(),
                        ((EditText) findViewById(R.id.email)).getText().toString());
            }
        });
    }

    public void save(final String fullname, final String email) {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        Ion.with(getApplicationContext())
                .load(getString(R.string.url) + "mobile/update_profile")
                .setBodyParameter("fullname", fullname)
                .setBodyParameter("email", email)
                .setBodyParameter("auth_access", sharedPreferences.getString("user_id", "") + "-" + sharedPreferences.getString("key", ""))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        findViewById(R.id.progress).setVisibility(View.GONE);
                        // e is checked first, so result is searched only when the request
                        // completed; a reply without the marker leaves the user here with no
                        // message.
                        if (e == null && result.contains("#s#")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("fullname", fullname);
                            editor.putString("email", email);
                            editor.commit();
                            FirebaseMessaging.getInstance().subscribeToTopic("passengers");
                            startActivity(new Intent(Profile.this, NavDraw.class));
                            // finish takes Profile off the back stack, so pressing back in NavDraw
                            // does not return to the form.
                            finish();
                        }
                    }
                });
    }
}
