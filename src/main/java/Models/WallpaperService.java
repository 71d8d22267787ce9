package Models;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The wallpaper server's calls.
 */
public interface WallpaperService {
    /** One category holding the wallpapers that match the query. */
    @GET("search")
    Call<JsonObject> search(@Query("app") String appId, @Query("q") String query);

    /** Tells the server what was done with a wallpaper. */
    @FormUrlEncoded
    @POST("stats")
    Call<Void> postData(@Field("id") String id, @Field("code") int code);
}
