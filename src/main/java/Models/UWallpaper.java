package Models;

import android.util.Log;

import com.welneza.art.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A wallpaper: its picture is at link and, once downloaded, in the app's storage.
 */
public class UWallpaper {
    public String id, link;

    public String getLink() {
        return link;
    }

    public String getDownloadPath() {
        return new File(App.context().getFilesDir(), "wallpaper_" + id).getPath();
    }

    public boolean isDownloaded() {
        return new File(getDownloadPath()).exists();
    }

    /** True when the picture is downloaded; else starts its download and gives false. */
    public boolean isSaved() {
        if (isDownloaded()) return true;
        new Thread(() -> {
            // Written beside the file and renamed once whole, so isDownloaded never sees a part.
            File part = new File(getDownloadPath() + ".part" + Thread.currentThread().getId());
            try (InputStream in = new URL(link).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                Log.e("UWallpaper", "download failed: " + link, e);
                part.delete();
                return;
            }
            part.renameTo(new File(getDownloadPath()));
        }).start();
        return false;
    }
}
