/*
 * Copies the display's pixel width and height into static fields. They stay zero until Init runs,
 * and only Init changes them.
 */
package Utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class Uscreen {
    public static int width, height;

    public static void Init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
