package com.welneza.art;

import Utils.Uscreen;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welneza.art.ui.BaseActivity;

import java.io.IOException;

/**
 * Shows the picture from the extra "image_url" at the screen's height; set crops the part in view
 * to the screen and sets it as the home screen's wallpaper.
 */
public class ActivityCropWallpaper extends BaseActivity {
    HorizontalScrollView scroll;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_wallpaper);
        scroll = findViewById(R.id.scroll);
        image = findViewById(R.id.image);
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("image_url")).into(image);
        findViewById(R.id.set).setOnClickListener(view -> {
            if (image.getDrawable() instanceof BitmapDrawable) setCropped(((BitmapDrawable) image.getDrawable()).getBitmap());
        });
    }

    private void setCropped(Bitmap picture) {
        // The part in view, in the picture's pixels, at the screen's ratio.
        float scale = (float) picture.getHeight() / image.getHeight();
        int w = Math.min(picture.getWidth(), (int) ((float) picture.getHeight() * Uscreen.width / Uscreen.height));
        int x = Math.min(picture.getWidth() - w, (int) (scroll.getScrollX() * scale));
        Bitmap cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, x, 0, w, picture.getHeight()),
                Uscreen.width, Uscreen.height, true);
        try {
            WallpaperManager.getInstance(this).setBitmap(cropped, null, true, WallpaperManager.FLAG_SYSTEM);
            Toast.makeText(App.context(), getString(R.string.wallpaperSet), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(App.context(), getString(R.string.setWlp_somethingwrong), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
