package ninja.mbs.amjaadi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helpers: stubs/server on the port that R.string.url names, posts to it, and waiting. */
class Support {
    static final String URL = "http://127.0.0.1:8080/";
    static int phones = (int) (System.nanoTime() % 1000000);

    /** Starts stubs/server unless it already listens; it ends with the test run. */
    static synchronized void server() throws Exception {
        if (listening()) return;
        final Process server = new ProcessBuilder("java", "stubs/server/Server.java", "8080").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !listening(); i++) Thread.sleep(100);
    }

    static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 8080)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A form post to stubs/server, as the app sends them; name, value, name, value... */
    static String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    static String newPhone() {
        return "+2499" + String.format("%08d", ++phones);
    }

    /** A new user on the server: {user_id, key, phone}. */
    static String[] register() throws Exception {
        server();
        String phone = newPhone();
        String reply = post("mobile/registeration", "phone", phone, "fcm", "");
        return new String[]{reply.replaceAll(".*\"user_id\":(\\d+).*", "$1"), reply.replaceAll(".*\"key\":\"(\\w+)\".*", "$1"), phone};
    }

    /** A new user stored in amjaadi_data as Register stores it. */
    static SharedPreferences signedIn() throws Exception {
        String[] user = register();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("amjaadi_data", Context.MODE_PRIVATE);
        prefs.edit().putString("user_id", user[0]).putString("key", user[1]).putString("phone", user[2]).putString("gui", "P").commit();
        return prefs;
    }

    /** A trip that user requested; its sn. */
    static String requestedTrip(String auth) throws Exception {
        String trip = post("mobile/request_trip", "pick_up", "15.5,32.5", "drop_off", "15.6,32.55", "ride", "AMJAAD", "distance", "12000", "auth_access", auth);
        return trip.replaceAll(".*\"trip_sn\":(\\d+).*", "$1");
    }

    /** A trip of that user that a driver took and ended; its sn. */
    static String endedTrip(String auth) throws Exception {
        String sn = requestedTrip(auth);
        post("driver/accept", "trip_sn", sn);
        post("driver/end", "trip_sn", sn);
        return sn;
    }

    static String auth(SharedPreferences prefs) {
        return prefs.getString("user_id", "") + "-" + prefs.getString("key", "");
    }

    /** auth_access of a user that register() made. */
    static String auth(String[] user) {
        return user[0] + "-" + user[1];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the next screen started, and returns its intent. */
    static Intent nextStarted() throws InterruptedException {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
