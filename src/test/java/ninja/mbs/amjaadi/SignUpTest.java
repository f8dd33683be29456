/*
 * Walks the sign-up path under Robolectric. signUp types a phone into Register, presses send and
 * waits for codeSent. It then types the code Register kept in sentCode, presses send again and
 * returns the class of the next screen started. A new phone must reach Profile, and an already
 * registered phone must reach NavDraw after subscribing to passengers. The other tests check that
 * Profile's save reaches both the preferences and the server, and that a new push token is stored.
 */
package ninja.mbs.amjaadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /** Types the phone, then the code that the server was asked to send (or a wrong one first). */
    static String signUp(String phone, boolean wrongFirst) throws Exception {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        EditText field = register.findViewById(R.id.phone);
        field.setText(phone);
        register.findViewById(R.id.send).performClick();
        // The same field and button serve both steps; once codeSent is true, the next press checks
        // a code instead of a phone.
        Support.until(() -> register.codeSent);
        if (wrongFirst) {
            field.setText("wrong");
            register.findViewById(R.id.send).performClick();
            // The wrong code must not start a screen, otherwise the nextStarted below would return
            // that screen instead of Profile.
            assertEquals("الرمز خاطئ", ShadowToast.getTextOfLatestToast());
        }
        field.setText(register.sentCode);
        register.findViewById(R.id.send).performClick();
        return Support.nextStarted().getComponent().getClassName();
    }

    @Test
    public void newUserWithWrongThenRightCodeReachesProfile() throws Exception {
        Support.server();
        String phone = Support.newPhone();
        assertEquals(Profile.class.getName(), signUp(phone, true));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        assertEquals(phone, prefs.getString("phone", ""));
        // Register must store a key that the server accepts: connection with it answers "#s#".
        assertEquals("#s#", Support.post("mobile/connection", "phone", phone, "key", prefs.getString("key", ""), "version_code", "Android1.1.4"));
    }

    @Test
    public void oldUserSubscribesAndReachesNavDraw() throws Exception {
        String[] user = Support.register();
        assertEquals(NavDraw.class.getName(), signUp(user[2], false));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("passengers"));
    }

    @Test
    public void profileReachesServerAndPrefsThenNavDraw() throws Exception {
        SharedPreferences prefs = Support.signedIn();
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        ((EditText) profile.findViewById(R.id.fullname)).setText("Sara Ali");
        ((EditText) profile.findViewById(R.id.email)).setText("sara@example.com");
        profile.findViewById(R.id.save).performClick();
        // Profile's callback has saved the values before it starts NavDraw, so the preferences are
        // read after this wait.
        assertEquals(NavDraw.class.getName(), Support.nextStarted().getComponent().getClassName());
        assertEquals("Sara Ali", prefs.getString("fullname", ""));
        assertEquals("sara@example.com", prefs.getString("email", ""));
        // Registering the same phone again returns the stored profile, which shows that the name
        // reached the server.
        assertTrue(Support.post("mobile/registeration", "phone", prefs.getString("phone", ""), "fcm", "").contains("\"fullname\":\"Sara Ali\""));
    }

    @Test
    public void newPushTokenIsStoredForConnection() throws Exception {
        // setupService creates the service and runs its onCreate; onNewToken is then called
        // directly.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        assertEquals("token-1", RuntimeEnvironment.getApplication().getSharedPreferences("amjaadi_data", 0).getString("fb_token", ""));
    }
}
