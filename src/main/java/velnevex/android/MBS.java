/*
 * Static entry point for the helper objects. Each method wraps the given activity or context in a
 * new dialog, image, Facebook or YouTube helper and returns it, keeping no state between calls.
 */
package velnevex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import velnevex.android.objects.DialogObject;
import velnevex.android.objects.FacebookObject;
import velnevex.android.objects.ImageObject;
import velnevex.android.objects.YouTubeObject;

public final class MBS {

    /**
     * Takes an Activity rather than a Context because DialogObject passes it on to the image
     * picker.
     */
    public static DialogObject dialog(Activity activity) {
        return new DialogObject(activity);
    }

    public static ImageObject image(Context context) {
        return new ImageObject(context);
    }

    public static ImageObject image(Context context, Intent imageReturnedIntent) {
        return new ImageObject(context, imageReturnedIntent);
    }

    public static FacebookObject facebook(Context context) {
        return new FacebookObject(context);
    }

    public static YouTubeObject youtube(Context context) {
        return new YouTubeObject(context);
    }

}
