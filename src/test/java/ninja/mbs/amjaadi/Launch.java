/*
 * Runs the app start as a smoke test. It makes sure stubs/server runs, launches Splash, builds the
 * first screen Splash starts from that screen's own intent, and prints the visible texts of that
 * screen.
 */
package ninja.mbs.amjaadi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: stubs/server, then Splash under Robolectric; prints the screen that comes up and its texts. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Support.server();
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = Support.nextStarted();
        while (next.getComponent() == null) next = Support.nextStarted();
        // Resolved by reflection, so whichever screen Splash picked is built with its own intent
        // extras.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty fields print their hint in brackets; views with neither text nor hint print
            // nothing.
            if (text.getText().length() > 0 || text.getHint() != null)
                System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
