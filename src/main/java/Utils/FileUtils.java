/*
 * Keeps the liked wallpapers as a Gson JSON array in favorites.json under the app's files
 * directory. Every public call reads the whole file afresh. Add and remove then rewrite the file
 * whole, with no locking between calls. A wallpaper is matched by its id field, compared with
 * equals.
 */
package Utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welneza.art.App;

import Models.UWallpaper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The liked wallpapers, kept in a file in the app's storage.
 */
public class FileUtils {
    static File favorites() {
        return new File(App.context().getFilesDir(), "favorites.json");
    }

    static List<UWallpaper> readFavs() {
        try (FileReader reader = new FileReader(favorites())) {
            UWallpaper[] favs = new Gson().fromJson(reader, UWallpaper[].class);
            // Gson gives null for an empty file, so that case also falls through to the empty
            // list.
            if (favs != null) return new ArrayList<>(Arrays.asList(favs));
        } catch (IOException | JsonParseException e) {
            // No file yet, or one that can't be read: no favourites.
        }
        // A fresh mutable list, so add and removeIf work on it.
        return new ArrayList<>();
    }

    static void writeFavs(List<UWallpaper> favs) {
        try (FileWriter writer = new FileWriter(favorites())) {
            new Gson().toJson(favs, writer);
        } catch (IOException e) {
            Log.e("FileUtils", "favourites not written", e);
        }
    }

    /** The stored favourite with the wallpaper's id, or null. */
    public static UWallpaper isOnFavorite(UWallpaper wallpaper) {
        for (UWallpaper fav : readFavs()) if (fav.id.equals(wallpaper.id)) return fav;
        return null;
    }

    public static void addToFavorite(UWallpaper wallpaper) {
        List<UWallpaper> favs = readFavs();
        // There is no duplicate check. Adding an id that is already stored keeps both entries, and
        // removeFromFavs then drops every entry with that id.
        favs.add(wallpaper);
        writeFavs(favs);
    }

    public static void removeFromFavs(UWallpaper wallpaper) {
        List<UWallpaper> favs = readFavs();
        favs.removeIf(fav -> fav.id.equals(wallpaper.id));
        writeFavs(favs);
    }
}
