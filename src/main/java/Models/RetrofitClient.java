/*
 * Lazily builds a single WallpaperService on the first getInstance call. The base URL is read
 * through App.context(), so getInstance must not run before App.onCreate has set that context.
 */
package Models;

import android.os.Handler;
import android.os.Looper;

import com.welneza.art.App;
import com.welneza.art.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the wallpaper server, whose address is the string server_url.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final WallpaperService wallpaperService;

    private RetrofitClient() {
        wallpaperService = new Retrofit.Builder()
                .baseUrl(App.context().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(WallpaperService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public WallpaperService getWallpaperService() {
        return wallpaperService;
    }
}
