/*
 * Tests ActivityImageViewer and the screens it opens, using wallpapers from the local server, in
 * Robolectric's native graphics mode so that bitmaps hold real pixels. The helpers fetch a server
 * wallpaper, optionally wait for its file, put it in the viewer's static field and start the
 * viewer. choose taps set-wallpaper and then one item of the dialog that opens. Wallpapers that
 * get set are read back through the shadow WallpaperManager. writeBands writes pictures in three
 * colours, so each crop can be checked by colour.
 */
package com.welneza.art;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Config.Config;
import Models.UWallpaper;
import Utils.Uscreen;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;

/** The viewer and the screens it opens, on wallpapers from the server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest extends AppTestBase {
    static ActivityImageViewer open(UWallpaper wallpaper) {
        // The field must be set before setupActivity runs onCreate. The null case in the first
        // test shows the viewer depends on it.
        ActivityImageViewer.wallpaper = wallpaper;
        return Robolectric.setupActivity(ActivityImageViewer.class);
    }

    static UWallpaper sea() throws Exception {
        // Its id is "1", as the wallpaper_1 share path shows, since getDownloadPath appends the id
        // to "wallpaper_".
        return wallpapers("sea").get(0);
    }

    static ActivityImageViewer openDownloaded() throws Exception {
        UWallpaper wallpaper = sea();
        // isSaved starts the background download. isDownloaded turns true only after the rename,
        // so the viewer opens on a whole file.
        wallpaper.isSaved();
        waitFor(wallpaper::isDownloaded);
        return open(wallpaper);
    }

    /** Chooses the set-as dialog's item. */
    static void choose(ActivityImageViewer viewer, int item) {
        // Both shadows are cleared, so the toast and the wallpapers read afterwards come from this
        // choice alone.
        ShadowToast.reset();
        ShadowWallpaperManager.reset();
        viewer.setWallpaper.performClick();
        // The latest dialog is the set-as dialog that the click above just opened.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    static String toast() throws InterruptedException {
        // The toast follows background work, so the main looper is run until one exists.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static Bitmap wallpaper(int which) {
        // This is null when nothing has been set for that flag since the last reset.
        return shadowOf(WallpaperManager.getInstance(App.context())).getBitmap(which);
    }

    static Bitmap screenSized(int which) {
        Bitmap bitmap = wallpaper(which);
        // The sizes are compared as one "WxH" string, so a failure shows both dimensions together.
        assertEquals(Uscreen.width + "x" + Uscreen.height, bitmap.getWidth() + "x" + bitmap.getHeight());
        return bitmap;
    }

    /** A tall or wide picture in three bands: red, green, blue. */
    static void writeBands(boolean tall, String path) throws Exception {
        int w = tall ? 90 : 900, h = tall ? 900 : 90, colours[] = {Color.RED, Color.GREEN, Color.BLUE};
        int[] pixels = new int[w * h];
        // Pixel i is at row i / w and column i % w, and each band spans 300 pixels of the long
        // side. For example, in the tall 90x900 picture, i = 500*90 + 10 is row 500, and 500 / 300
        // = 1 picks green.
        for (int i = 0; i < pixels.length; i++) pixels[i] = colours[(tall ? i / w : i % w) / 300];
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void assertLike(ActivityImageViewer viewer, int icon) {
        // The icon is compared by the drawable resource it was created from.
        assertEquals(icon, shadowOf(viewer.fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsThePictureClosesOrClosesWithoutWallpaper() throws Exception {
        ActivityImageViewer viewer = open(sea());
        waitFor(() -> viewer.image.getDrawable() != null);
        viewer.close.performClick();
        assertTrue(viewer.isFinishing());
        ActivityImageViewer.wallpaper = null;
        // Only create is run, because with no wallpaper the viewer is already finishing in
        // onCreate.
        assertTrue(Robolectric.buildActivity(ActivityImageViewer.class).create().get().isFinishing());
    }

    @Test
    public void likeTogglesIsKeptAndCountedOnce() throws Exception {
        ActivityImageViewer viewer = open(sea());
        assertLike(viewer, R.drawable.ic_like_empty);
        viewer.fav.performClick();
        assertLike(viewer, R.drawable.ic_like);
        // A fresh viewer on the same wallpaper still shows the like, so the state comes from the
        // stored favourites and not from the first activity.
        ActivityImageViewer again = open(ActivityImageViewer.wallpaper);
        assertLike(again, R.drawable.ic_like);
        again.fav.performClick();
        assertLike(again, R.drawable.ic_like_empty);
        again.fav.performClick();
        // Like, unlike and like were clicked. An exact count of 2 under this key means the unlike
        // added nothing to it.
        waitFor(() -> server.stats.getOrDefault("1 2", 0) >= 2);
        assertEquals(2, (int) server.stats.get("1 2"));
    }

    @Test
    public void shareSendsTheDownloadedFile() throws Exception {
        // Before the file exists, share starts no activity.
        open(sea()).share.performClick();
        assertNull(shadowOf(App.context()).getNextStartedActivity());
        openDownloaded().share.performClick();
        Intent chooser = shadowOf(App.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app id's authority is shared, not a raw file path.
        assertEquals("content://" + BuildConfig.APPLICATION_ID + "/wallpapers/wallpaper_1", uri.toString());
        // There were two share clicks, and the key must count both, including the first one that
        // opened nothing.
        waitFor(() -> server.stats.getOrDefault("1 0", 0) == 2);
    }

    @Test
    public void saveCopiesToTheGalleryAndShowsTheAd() throws Exception {
        // The flag is static, so it is reset here in case another test has cleared it.
        Config.isFirstClick = true;
        ActivityImageViewer viewer = openDownloaded();
        viewer.download.performClick();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());
        // After one save the button is dimmed to half and loses its listener, so it cannot save a
        // second time.
        assertEquals(0.5f, viewer.download.getAlpha(), 0);
        assertFalse(viewer.download.hasOnClickListeners());
        // The flag clears once the interstitial reports itself shown, which comes after its load
        // answer is posted to the main looper.
        waitFor(() -> !Config.isFirstClick);
    }

    @Test
    public void setAsHomeLockAndBothOrFailWithoutTheFile() throws Exception {
        ActivityImageViewer viewer = openDownloaded();
        String set = viewer.getString(R.string.wallpaperSet);
        choose(viewer, R.id.wallpaper);
        assertEquals(set, toast());
        screenSized(FLAG_SYSTEM);
        // Choosing home only leaves the lock screen unset.
        assertNull(wallpaper(FLAG_LOCK));
        choose(viewer, R.id.lockscreen);
        assertEquals(set, toast());
        screenSized(FLAG_LOCK);
        choose(viewer, R.id.both);
        assertEquals(set, toast());
        screenSized(FLAG_SYSTEM);
        screenSized(FLAG_LOCK);
        // With the server down and the file deleted, the picture cannot be obtained at all, so
        // setting ends with the error toast.
        server.stop();
        new File(ActivityImageViewer.wallpaper.getDownloadPath()).delete();
        choose(viewer, R.id.wallpaper);
        assertEquals(viewer.getString(R.string.setWlp_somethingwrong), toast());
    }

    /** The centre of either picture is green. */
    @Test
    public void setCropsTheCentreOfTallAndWidePictures() throws Exception {
        ActivityImageViewer viewer = open(sea());
        for (boolean tall : new boolean[] {true, false}) {
            // The downloaded file is overwritten with bands, so the set step uses this picture
            // instead of the server's.
            writeBands(tall, ActivityImageViewer.wallpaper.getDownloadPath());
            choose(viewer, R.id.wallpaper);
            // Read before the main looper runs onPostExecute, which recycles the bitmap.
            for (int i = 0; i < 1000 && wallpaper(FLAG_SYSTEM) == null; i++) Thread.sleep(10);
            Bitmap set = screenSized(FLAG_SYSTEM);
            // Green at two opposite corners means only the middle band is in view, so the picture
            // was centred and cut on its long side.
            assertEquals(Color.GREEN, set.getPixel(0, 0));
            assertEquals(Color.GREEN, set.getPixel(set.getWidth() - 1, set.getHeight() - 1));
        }
    }

    @Test
    public void viewShowsThePictureFullScreen() throws Exception {
        ActivityImageViewer viewer = open(wallpapers("sky").get(0));
        viewer.findViewById(R.id.view).performClick();
        // The viewer passes on the very same object, not a copy.
        assertSame(ActivityImageViewer.wallpaper, ActivityViewWallpaper.wallpaper);
        Intent next = shadowOf(viewer).getNextStartedActivity();
        ImageView image = Robolectric.buildActivity(ActivityViewWallpaper.class, next).setup().get().findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        // The full-screen image view takes the whole screen size.
        assertEquals(Uscreen.width + "x" + Uscreen.height, image.getWidth() + "x" + image.getHeight());
    }

    /** On a wide picture in bands, scrolled to the right: blue. */
    @Test
    public void cropSetsThePartInView() throws Exception {
        File bands = new File(App.context().getCacheDir(), "bands.png");
        writeBands(false, bands.getPath());
        UWallpaper wallpaper = wallpapers("sky").get(0);
        // Pointing link at a local file makes Glide load the bands instead of the server's
        // picture.
        wallpaper.link = Uri.fromFile(bands).toString();
        ActivityImageViewer viewer = open(wallpaper);
        choose(viewer, R.id.crop);
        Intent next = shadowOf(viewer).getNextStartedActivity();
        ActivityCropWallpaper crop = Robolectric.buildActivity(ActivityCropWallpaper.class, next).setup().get();
        // This waits until the picture, shown at the screen's height, is wider than the scroll
        // view, so there is room to scroll.
        waitFor(() -> crop.image.getWidth() > crop.scroll.getWidth());
        // HorizontalScrollView clamps the overshoot to its right edge. setCropped then takes x =
        // min(picture width - w, scrollX * scale), the rightmost window. On a portrait screen w is
        // under 90 pixels, so the window lies in columns 810 to 899, all blue.
        crop.scroll.scrollTo(crop.image.getWidth(), 0);
        crop.findViewById(R.id.set).performClick();
        assertEquals(Color.BLUE, screenSized(FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(viewer.getString(R.string.wallpaperSet), toast());
    }
}
