package com.welneza.art;

import Adapters.WallpaperAdapter;
import Models.UWallpaper;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.art.ui.BassActivity;

import java.util.List;

/**
 * Shows the handed over wallpapers, scrolled to currentWallpaper.
 */
public class WallpaperListViewer extends BassActivity {
    public static List<UWallpaper> wallpapers;
    public static UWallpaper currentWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WallpaperAdapter(wallpapers, this));
        recyclerView.scrollToPosition(wallpapers.indexOf(currentWallpaper));
    }
}
