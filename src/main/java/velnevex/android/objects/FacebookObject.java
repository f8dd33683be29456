/*
 * Opens a Facebook page by id, choosing between the installed app and the website. showPage gets
 * the address from getFacebookPageURL and starts a view intent through the stored context.
 */
package velnevex.android.objects;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookObject {

    private static final String FACEBOOK_DOMAIN = "https://www.facebook.com";
    private Context context;

    public FacebookObject(Context context) {
        this.context = context;
    }

    public void showPage(String pageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = getFacebookPageURL(context, pageId);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    // method to get the right URL to use in the intent
    private String getFacebookPageURL(Context context, String pageId) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                if (versionCode >= 3002850)
                    return "fb://facewebmodal/f?href=" + FACEBOOK_DOMAIN + "/" + pageId;
                else
                    return "fb://page/" + pageId;
            } else {
                return FACEBOOK_DOMAIN + "/" + pageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_DOMAIN + "/" + pageId;
        }
    }

}
