/*
 * Stores only the given context; it defines no methods.
 */
package velnevex.android.objects;

import android.content.Context;

public class YouTubeObject {

    private Context context;

    public YouTubeObject(Context context) {
        this.context = context;
    }

}
