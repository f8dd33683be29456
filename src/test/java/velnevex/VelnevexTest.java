package velnevex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import velnevex.android.MBS;
import velnevex.java.Converter;
import velnevex.java.Hash;
import velnevex.java.Numeral;

@RunWith(RobolectricTestRunner.class)
public class VelnevexTest {

    @Test
    public void numeralConvertsBetweenBases() {
        Converter converter = new Converter();
        assertEquals("11111111", converter.numeral("FF", Numeral.SYS16, Numeral.SYS2));
        assertEquals("255", converter.numeral("11111111", Numeral.SYS2, Numeral.SYS10));
        assertEquals("A", converter.numeral("0", Numeral.SYS10, Numeral.SYS32));
    }

    @Test
    public void hashGivesTheDigestOrItsPlaceholder() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Hash.md5("abc"));
        assertEquals("Hash::SHA-1 [Exception Error]", Hash.sha1(null));
    }

    @Test
    public void dialogPicksAnImageForTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MBS.dialog(activity).pickImage("Logo", 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals("Logo", started.intent.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void facebookPageOpensOnTheWebOrInTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MBS.facebook(activity).showPage("123");
        assertEquals("https://www.facebook.com/123", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        app.versionCode = 3002850;
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(app);
        MBS.facebook(activity).showPage("123");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/123", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
