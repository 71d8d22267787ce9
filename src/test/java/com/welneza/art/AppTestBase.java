package com.welneza.art;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Models.RetrofitClient;
import Models.UCategory;
import Models.UWallpaper;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.WallpaperServer;

/** Runs the wallpaper server stand-in on the app's server_url during each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    WallpaperServer server;

    @Before
    public void startServer() throws IOException {
        server = new WallpaperServer(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and its clock until done holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The server's wallpapers for the query, through the app's own client. */
    static List<UWallpaper> wallpapers(String query) throws IOException {
        return UCategory.parseText(new Gson().toJson(RetrofitClient.getInstance().getWallpaperService()
                .search(BuildConfig.APPLICATION_ID, query).execute().body())).wallpapersLis;
    }
}
