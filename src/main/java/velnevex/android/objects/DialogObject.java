/*
 * Holds an activity and opens ImagePicker on it, passing the title and request code in the
 * picker's own argument order.
 */
package velnevex.android.objects;

import android.app.Activity;

import velnevex.android.com.imagepicker.mvc.ImagePicker;

public class DialogObject {

    private Activity activity;

    public DialogObject(Activity activity) {
        this.activity = activity;
    }

    public void pickImage(String dialogTitle, int requestCode) {
        ImagePicker.pickImage(activity, requestCode, dialogTitle);
    }

}
