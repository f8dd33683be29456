/*
 * Registers a phone number through an SMS code. The first tap on send formats the typed number to
 * E.164 for the device's country and generates a four-digit code. It then asks the send_sms
 * endpoint to text that code, and a "#s#" reply sets codeSent and reuses the same input field for
 * code entry. Later taps call check_user, which compares the typed text with sentCode and, on a
 * match, posts the phone and stored Firebase token to the registration endpoint. The parsed
 * Registration is saved to the "amjaadi_data" preferences, and the user goes to Profile if new,
 * otherwise to NavDraw.
 */
package ninja.mbs.amjaadi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.sinch.verification.PhoneNumberUtils;

import java.security.SecureRandom;
import java.util.Locale;

import ninja.mbs.amjaadi.gson.Registration;

public class Register extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * code is regenerated on every tap of send, while sentCode keeps the value that was actually
     * texted; only sentCode is compared against the input.
     */
    String code, sentCode;
    String phoneNumberInE164 = "", sentPhone = "";
    public String exitMessage = "";
    String notsent = "تعذر إرسال الرمز، حاول مرة اخرى";
    String lang[];
    /**
     * Stays false until send_sms replies with "#s#", and decides whether the send button texts a
     * code or verifies one.
     */
    boolean codeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sharedPreferences = getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        final String defaultRegion = PhoneNumberUtils.getDefaultCountryIso(this);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once codeSent is true this field holds the entered code, not a number, and the
                // branch below uses sentPhone instead of this value.
                phoneNumberInE164 = PhoneNumberUtils.formatNumberToE164(((EditText) findViewById(R.id.phone)).getText().toString(), defaultRegion);
                // four-digit verification code
                code = String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
                // sms copies code into sentCode before sending, so the code the user must type is
                // fixed at this tap; later taps regenerate code but no longer call sms.
                if (!codeSent) {
                    sms(phoneNumberInE164);
                    sentPhone = phoneNumberInE164;
                } else {
                    // Verification registers sentPhone, the number recorded when the code was
                    // texted, not whatever the field holds now.
                    check_user(sentPhone);
                }
            }
        });
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) findViewById(R.id.phone)).setText("");
            }
        });

    }

    public void check_user(final String phone) {
        // The comparison is an exact string match: if nextInt returned 427, "%04d" produced
        // "0427", so typing "427" fails and shows the wrong-code toast.
        if (sentCode.equals(((EditText) findViewById(R.id.phone)).getText().toString())) {
            findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
            Ion.with(getApplicationContext())
                    .load(getString(R.string.url) + "mobile/registeration")
                    .setBodyParameter("phone", phone)
                    .setBodyParameter("fcm", sharedPreferences.getString("fb_token", ""))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                findViewById(R.id.progressBar2).setVisibility(View.GONE);
                                if (e == null) {
                                    // A reply containing "PHPSESSID" re-sends the same
                                    // registration request with the same phone.
                                    if (result.contains("PHPSESSID"))
                                        check_user(phone);
                                    else {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        try {
                                            // A parse failure or a missing field used below lands
                                            // in the inner catch, which shows a toast and leaves
                                            // the user on this screen.
                                            Registration registration = gson.fromJson(result, Registration.class);
                                            editor.putString("phone", phone);
                                            // Concatenating with "" stores user_id as text
                                            // whatever its declared type.
                                            editor.putString("user_id", registration.user_id + "");
                                            editor.putString("key", registration.key);
                                            editor.putString("is_cap", String.valueOf(registration.is_cap));
                                            editor.putString("gui", registration.gui);
                                            editor.putString("fullname", registration.fullname);
                                            editor.putString("email", registration.email);
                                            editor.putString("logo", registration.logo);
                                            editor.putString("vehicle_class", registration.vehicle_class);
                                            // commit writes synchronously, so these keys are
                                            // stored before the next activity starts and reads
                                            // them.
                                            editor.commit();
                                            // New users go to Profile without a topic
                                            // subscription; existing users with gui "P" or "C"
                                            // subscribe to "passengers" and open NavDraw, and any
                                            // other gui value leaves this screen open.
                                            if (registration.is_new) {
                                                // new user
                                                startActivity(new Intent(Register.this, Profile.class));
                                                finish();
                                            } else {
                                                if (registration.gui.equals("P")) {
                                                    FirebaseMessaging.getInstance().subscribeToTopic("passengers");
                                                    startActivity(new Intent(Register.this, NavDraw.class));
                                                    finish();
                                                } else if (registration.gui.equals("C")) {
                                                    FirebaseMessaging.getInstance().subscribeToTopic("passengers");
                                                    startActivity(new Intent(Register.this, NavDraw.class));
                                                    finish();
                                                }
                                            }
                                        } catch (Exception e1) {
                                            Toast.makeText(Register.this, "تعذر التسجيل، حاول مرة اخرى", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "الرمز خاطئ", Toast.LENGTH_LONG).show();
        }
    }

    public void sms(final String phone) {
        // Snapshotting code and phone here ties the expected code and the registered number to
        // this request.
        sentCode = code;
        sentPhone = phone;
        findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
        Ion.with(getApplicationContext())
                .load(getString(R.string.url) + "mobile/send_sms")
                .setBodyParameter("phone", phone)
                .setBodyParameter("text", code)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            // A null result makes Log.d throw, so the catch logs it concatenated
                            // with "null", which never yields a null message.
                            Log.d("sms_result", result);
                        } catch (Exception e1) {
                            Log.d("sms_result", "null" + result);
                        }
                        findViewById(R.id.progressBar2).setVisibility(View.GONE);
                        if (e == null) {
                            try {
                                if (result.contains("PHPSESSID"))
                                    sms(phone);
                                else {
                                    // "#s#" anywhere in the reply counts as success and "#f#"
                                    // shows the failure toast; any other reply only hides the
                                    // spinner.
                                    if (result.contains("#s#")) {
                                        codeSent = true;
                                        ((TextView) findViewById(R.id.send)).setText("تأكيد");
                                        ((TextView) findViewById(R.id.phone)).setText("");
                                        ((TextView) findViewById(R.id.display)).setText("ادخل الرمز");
                                    } else {
                                        if (result.contains("#f#")) {
                                            Toast.makeText(Register.this, notsent, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        } else {
                            Toast.makeText(Register.this, notsent, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
