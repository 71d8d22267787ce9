/*
 * Asks MediaStore to insert the file at path as a gallery image, titled with the file name and
 * with no description. A missing file is only logged.
 */
package Utils;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageUtils {
    /** Puts the picture at path into the device's gallery. */
    public static void copyImageToGallery(Context context, String path) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (FileNotFoundException e) {
            Log.e("ImageUtils", "no picture at " + path, e);
        }
    }
}
