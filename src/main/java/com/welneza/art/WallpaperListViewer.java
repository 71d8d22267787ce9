/*
 * Shows the static wallpapers list in a vertical RecyclerView through WallpaperAdapter and scrolls
 * to currentWallpaper. Both static fields must be set before the activity starts, because onCreate
 * reads them directly.
 */
package com.welneza.art;

import Adapters.WallpaperAdapter;
import Models.UWallpaper;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.art.ui.BaseActivity;

import java.util.List;

/**
 * Shows the handed over wallpapers, scrolled to currentWallpaper.
 */
public class WallpaperListViewer extends BaseActivity {
    public static List<UWallpaper> wallpapers;
    public static UWallpaper currentWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list_viewer);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WallpaperAdapter(wallpapers, this));
        // UWallpaper does not override equals, so indexOf matches by identity. currentWallpaper
        // must be the same object as the one in the list, or indexOf gives -1.
        recyclerView.scrollToPosition(wallpapers.indexOf(currentWallpaper));
    }
}
