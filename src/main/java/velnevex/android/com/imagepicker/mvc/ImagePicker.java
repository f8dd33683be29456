package velnevex.android.com.imagepicker.mvc;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    /**
     * Opens a chooser, under the given title, of the apps that pick an image; the picked image
     * comes back to the activity's onActivityResult with requestCode.
     */
    public static void pickImage(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

}
