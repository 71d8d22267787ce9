package Models;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 * A category of wallpapers, as the server sends it.
 */
public class UCategory {
    public String id, title, image, description, type;
    public List<UWallpaper> wallpapersLis;

    public UCategory(String id, String title, String image, String description, List<UWallpaper> wallpapersLis, String type) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.description = description;
        this.wallpapersLis = wallpapersLis;
        this.type = type;
    }

    /** The category in the server's JSON text, or null when the text holds none. */
    public static UCategory parseText(String text) {
        try {
            UCategory category = new Gson().fromJson(text, UCategory.class);
            return category == null || category.wallpapersLis == null ? null : category;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
