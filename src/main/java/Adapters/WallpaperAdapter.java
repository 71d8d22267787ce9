/*
 * Binds a list of UWallpaper to rows that are each a single ImageView inflated from
 * item_wallpaper, with Glide loading the row's link into it. A tap hands the wallpaper to
 * ActivityImageViewer through its static field, calls isSaved so the file download starts if the
 * file is missing, and then starts the viewer. The list is kept by reference and read on every
 * bind.
 */
package Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welneza.art.ActivityImageViewer;
import com.welneza.art.R;

import Models.UWallpaper;

import java.util.List;

/**
 * One picture a wallpaper; a tap opens it in ActivityImageViewer.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<UWallpaper> list;
    Context context;

    public WallpaperAdapter(List<UWallpaper> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The row's
        // root view must be an ImageView, because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UWallpaper wallpaper = list.get(position);
        Glide.with(context).load(wallpaper.getLink()).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(view -> {
            ActivityImageViewer.wallpaper = wallpaper;
            // Starts the download, so save, share and set find the file.
            wallpaper.isSaved();
            context.startActivity(new Intent(context, ActivityImageViewer.class));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
