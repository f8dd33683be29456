/*
 * Drives the Discounts, Faqs and Developer screens under Robolectric against stubs/server.
 * Discounts tests start from a fresh signed-in user whose credit has been read as "0.0 SDG". They
 * then type a coupon, press confirm and wait until confirm is enabled again, which marks the end
 * of the round trip. Faqs is checked by its complaint field being cleared and a toast appearing,
 * and Developer only by the intents its buttons start.
 */
package ninja.mbs.amjaadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    static Discounts discounts() throws Exception {
        Support.signedIn();
        Discounts discounts = Robolectric.buildActivity(Discounts.class).setup().get();
        // Waiting for the first read to finish means any later change of this text comes from the
        // coupon.
        Support.until(() -> Support.text(discounts, R.id.coupon_details).equals("0.0 SDG"));
        return discounts;
    }

    static void useCoupon(Discounts discounts, String code) throws Exception {
        ((EditText) discounts.findViewById(R.id.coupon_id)).setText(code);
        discounts.findViewById(R.id.confirm).performClick();
        // The loop ends only once confirm is enabled again, after the request's reply has been
        // handled.
        Support.until(() -> discounts.findViewById(R.id.confirm).isEnabled());
    }

    @Test
    public void discountsReadsTheCreditThenACouponAddsToTheBalance() throws Exception {
        Discounts discounts = discounts();
        useCoupon(discounts, "WELCOME");
        // The new balance is shown as a bare number, without the " SDG" suffix of the initial
        // credit.
        assertEquals("50.0", Support.text(discounts, R.id.coupon_details));
        assertEquals(50f, discounts.sharedPreferences.getFloat("balance", 0), 0);
    }

    @Test
    public void refusedCouponShowsTheServersReason() throws Exception {
        Discounts discounts = discounts();
        useCoupon(discounts, "NOSUCH");
        assertEquals("Unknown coupon", ShadowToast.getTextOfLatestToast());
        // A refused coupon shows the server's reason and leaves the shown credit untouched.
        assertEquals("0.0 SDG", Support.text(discounts, R.id.coupon_details));
    }

    @Test
    public void faqsSendsTheComplaintAndClearsIt() throws Exception {
        SharedPreferences prefs = Support.signedIn();
        // Faqs sends the stored name and e-mail, which Profile normally saves.
        prefs.edit().putString("fullname", "Amna").putString("email", "amna@example.com").commit();
        Faqs faqs = Robolectric.buildActivity(Faqs.class).setup().get();
        ((EditText) faqs.findViewById(R.id.complain)).setText("late driver");
        faqs.findViewById(R.id.send).performClick();
        Support.until(() -> Support.text(faqs, R.id.complain).isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void developerOpensItsLinksAndTheDialer() {
        Developer developer = Robolectric.buildActivity(Developer.class).setup().get();
        // Each of the three link buttons is expected to open the same view address.
        for (int id : new int[]{R.id.to_facebook, R.id.to_website, R.id.to_pinpoint}) {
            developer.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent from its own click.
            Intent link = shadowOf(developer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("https://www.devstudio.example", link.getDataString());
        }
        developer.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(developer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100000000", dial.getDataString());
    }
}
