/*
 * Drives ActivitySearch under Robolectric against the local wallpaper server from AppTestBase.
 * search types a query and fires the keyboard's search action. The tests then run the main looper
 * until the results, the try-again views or the viewer launch appear. Other tests check
 * UCategory.parseText on bad input and the close button. The last test checks that the launcher
 * activity starts without error views, and draws its screen to target/screen.png.
 */
package com.welneza.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Models.UCategory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

public class SearchTest extends AppTestBase {
    /**
     * setupActivity takes the activity through create, start and resume, so its views exist before
     * the query is typed. onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key
     * would.
     */
    static ActivitySearch search(String query) {
        ActivitySearch activity = Robolectric.setupActivity(ActivitySearch.class);
        activity.searchInpt.setText(query);
        activity.searchInpt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    static void assertTryAgain(ActivitySearch activity) throws InterruptedException {
        // Waiting on the button first gives the asynchronous request time to end before the other
        // views are checked. The error state is the button and its text shown, with the list and
        // the progress bar gone.
        waitFor(() -> activity.tryAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.textViewTryAgain.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBartt).getVisibility());
    }

    @Test
    public void searchShowsTheMatchesWithTheirPictures() throws Exception {
        ActivitySearch activity = search("blue");
        // Two rows that both hold a drawable mean the server answered "blue" with two matches and
        // Glide has loaded both pictures.
        waitFor(() -> activity.recyclerView.getChildCount() == 2
                && ((ImageView) activity.recyclerView.getChildAt(0)).getDrawable() != null
                && ((ImageView) activity.recyclerView.getChildAt(1)).getDrawable() != null);
        assertEquals("blue", ActivitySearch.category.title);
        assertEquals(View.GONE, activity.tryAgain.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBartt).getVisibility());
    }

    @Test
    public void searchWithoutMatchesShowsTryAgain() throws Exception {
        // The server has no wallpapers for "volcano", so the answer carries nothing to show.
        assertTryAgain(search("volcano"));
    }

    @Test
    public void searchWithTheServerDownShowsTryAgain() throws Exception {
        // Stopping the server before the search makes the request itself fail, unlike the empty
        // answer in the test above.
        server.stop();
        assertTryAgain(search("blue"));
    }

    @Test
    public void unreadableAnswersGiveNoCategory() {
        // The literal null, text that is not JSON, and an object without wallpapersLis must each
        // give null rather than throw.
        assertNull(UCategory.parseText("null"));
        assertNull(UCategory.parseText("<html>"));
        assertNull(UCategory.parseText("{\"title\":\"no wallpapers\"}"));
    }

    @Test
    public void tappingAResultOpensTheViewerOnIt() throws Exception {
        ActivitySearch activity = search("blue");
        waitFor(() -> activity.recyclerView.getChildCount() == 2);
        // The second row is tapped, so the identity check on list.get(1) shows that the tapped
        // item is the one handed over.
        activity.recyclerView.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageViewer.class.getName(), next.getComponent().getClassName());
        assertSame(activity.adapter.list.get(1), ActivityImageViewer.wallpaper);
        // The tap started the download through isSaved, so this waits until the file exists.
        waitFor(ActivityImageViewer.wallpaper::isDownloaded);
    }

    @Test
    public void closeGoesBack() {
        ActivitySearch activity = Robolectric.setupActivity(ActivitySearch.class);
        activity.close.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The app's start here (README): opens the manifest's launcher activity and writes its screen
     * to target/screen.png: the search box and close button, no error views.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The launcher is resolved from the manifest rather than named, so the test breaks if the
        // launcher entry stops pointing at ActivitySearch.
        Intent launch = App.context().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<ActivitySearch> launcher = (Class<ActivitySearch>) Class.forName(launch.getComponent().getClassName());
        ActivitySearch activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(View.GONE, activity.tryAgain.getVisibility());
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap at its laid-out size. Native graphics mode
        // makes this real drawing.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the directory the tests run in.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
