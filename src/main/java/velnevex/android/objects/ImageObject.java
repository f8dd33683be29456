package velnevex.android.objects;

import android.content.Context;
import android.content.Intent;

/**
 * An image around a context, optionally the one that an image chooser handed back.
 */
public class ImageObject {

    private Context context;
    private Intent imageReturnedIntent;

    public ImageObject(Context context) {
        this.context = context;
    }

    public ImageObject(Context context, Intent imageReturnedIntent) {
        this.context = context;
        this.imageReturnedIntent = imageReturnedIntent;
    }

}
