package com.welneza.art;

import Models.UWallpaper;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welneza.art.ui.BaseActivity;

/**
 * Shows the wallpaper handed over in the static wallpaper field full screen.
 */
public class ActivityViewWallpaper extends BaseActivity {
    public static UWallpaper wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_wallpaper);
        Glide.with(this).load(wallpaper.getLink()).into((ImageView) findViewById(R.id.image));
    }
}
