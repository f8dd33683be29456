/*
 * Checks where Splash sends the user on start. With nothing granted and no stored key, it first
 * requests the three permissions and then opens Register. With permissions granted and a
 * registered user stored, it opens NavDraw, and with a key the server refuses, it shows a toast.
 */
package ninja.mbs.amjaadi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Order matters, because assertArrayEquals compares these names with the requested ones
     * position by position.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};

    @Test
    public void asksPermissionsThenWithoutKeyOpensRegister() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent ask = Support.nextStarted();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(PERMISSIONS, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Register is started even though the permission request was never answered.
        assertEquals(Register.class.getName(), Support.nextStarted().getComponent().getClassName());
    }

    @Test
    public void withStoredKeyConnectsAndOpensNavDraw() throws Exception {
        // Granting the permissions up front skips the request, so the first started intent is the
        // next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Support.signedIn();
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(NavDraw.class.getName(), Support.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedKeyShowsAMessage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Support.signedIn().edit().putString("key", "wrong").commit();
        Robolectric.buildActivity(Splash.class).setup();
        // The toast waits on the connection reply, so the test polls the looper instead of
        // checking at once.
        Support.until(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
