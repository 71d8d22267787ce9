package Models;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the server what the user did with a wallpaper; the answer is not needed.
 */
public class RetrofitAPI {
    public void postData(String id, int code) {
        RetrofitClient.getInstance().getWallpaperService().postData(id, code).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("RetrofitAPI", "postData failed", t);
            }
        });
    }
}
