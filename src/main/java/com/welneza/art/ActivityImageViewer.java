/*
 * Shows one wallpaper held in the static field `wallpaper`, which must be set before this activity
 * starts; onCreate finishes at once if it is null. The image is loaded from `getLink()`, and the
 * buttons let the user favorite it, share or save the downloaded file, view it full screen, or
 * open a dialog to apply it. Applying goes from showSetAs to setWallpaperProcess to
 * SetWallpaperAsync, which crops and scales the file to the screen and hands it to
 * setWallpaperBmp; onPostExecute then hides the loading dialog and calls showInterstitial. An
 * interstitial ad is preloaded in onCreate and reloaded after every show, dismissal or show
 * failure, with `interIsLoading` preventing overlapping loads.
 */
package com.welneza.art;

import Config.Config;

import Models.Constants;
import Models.RetrofitAPI;
import Models.UWallpaper;

import Utils.FileUtils;
import Utils.ImageUtils;
import Utils.Uscreen;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welneza.art.ui.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Also receives onTrimMemory callbacks, which only log the trim level.
 */
public class ActivityImageViewer extends BaseActivity implements ComponentCallbacks2 {
    /**
     * Static hand-off slot written by callers before starting this activity; it is read
     * throughout, including from the background task.
     */
    public static UWallpaper wallpaper;
    ImageView image, close, share, fav, setWallpaper, download;
    TextView title;
    RetrofitAPI retrofitAPI = new RetrofitAPI();
    /**
     * Stays null until a load succeeds.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set while a load request is in flight so showInterstitial does not start a second one.
     */
    private boolean interIsLoading = false;

    /**
     * When an ad is loaded, every outcome callback is made to start a new load so the next call
     * has an ad ready. When no ad is loaded and none is loading, this call only starts a load and
     * shows nothing.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    loadInter();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    loadInter();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    loadInter();
                }
            });
            // The ad is shown only on the first click of the session or once the current time has
            // reached the startup time kept by Constants.
            if (Config.isFirstClick || Constants.getInstance().getStartUpTime() <= System.currentTimeMillis()) {
                showLoadingAndGo(this, () -> {
                    // Checked again because the callback runs later, and onBackPressed may have
                    // cleared the reference by then.
                    if (mInterstitialAd != null) {
                        // Cleared before showing, so later calls are gated only by the
                        // startup-time check.
                        Config.isFirstClick = false;
                        mInterstitialAd.show(this);
                    }
                });
            }
        }else if (!interIsLoading){
            loadInter();
        }

    }

    /**
     * Sets the flag before the request so a showInterstitial call made while the request is
     * pending falls through without reloading.
     */
    void loadInter() {
        interIsLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load( App.context(), App.context().getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.e("AdsLoader ", "onAdLoaded");
                        // Both callbacks clear the flag, so a failed load does not block later
                        // retries.
                        interIsLoading = false;


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.e("AdsLoader ", "onAdFailedToLoad " + loadAdError.getMessage());
                        interIsLoading = false;
                    }
                });
    }


    private void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a wallpaper there is nothing to show, and every handler below would dereference
        // null.
        if(wallpaper==null){
            finish();
            return;
        }
        hideStatusBar();
        setContentView(R.layout.activity_image_viewer);
        image=findViewById(R.id.image);
        title=findViewById(R.id.title);
        close=findViewById(R.id.close);
        share=findViewById(R.id.share);
        fav=findViewById(R.id.fav);
        download=findViewById(R.id.save);
        setWallpaper=findViewById(R.id.main_action);
        // Starts loading early so an ad may be ready by the first action.
        loadInter();
        setWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActionClicked();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWallpaperToGallery();
            }
        });

        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next activity reads the same static hand-off field.
                ActivityViewWallpaper.wallpaper=wallpaper;
                startActivity(new Intent(ActivityImageViewer.this,ActivityViewWallpaper.class));
            }
        });
        updateLike();
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the favorite state: removes it if present, otherwise reports the id to
                // the server and adds it; the icon is refreshed in both cases.
                if(FileUtils.isOnFavorite(wallpaper)!=null)FileUtils.removeFromFavs(wallpaper);
                else{
                    retrofitAPI.postData(wallpaper.id,2);
                    FileUtils.addToFavorite(wallpaper);
                }
                updateLike();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id is reported even when shareClicked finds no downloaded file and shares
                // nothing.
                retrofitAPI.postData(wallpaper.id,0);
                shareClicked();

            }
        });
        String link=wallpaper.getLink();
        Log.e("tag1","displaying wallpaper from link "+link);
        Glide.with(this)
                .asBitmap()
                .load(link)
                .into(image);

    }

    /**
     * Copies the downloaded file, not the displayed network image. Afterwards the button's
     * listener is removed and it is dimmed, so each opening of this activity allows one save.
     */
    private void saveWallpaperToGallery() {
        showInterstitial();
        retrofitAPI.postData(wallpaper.id,0);
        Log.e("tag1","saving wallpaper to gallery : "+wallpaper.getDownloadPath());

        ImageUtils.copyImageToGallery(this,wallpaper.getDownloadPath());
        Toast.makeText(this, "Wallpaper saved to gallery", Toast.LENGTH_SHORT).show();
        download.setOnClickListener(null);
        download.setAlpha(0.5f);
    }

    private void mainActionClicked() {
        wallpaper.isSaved();
        showSetAs();
    }
    /**
     * The dialog's width is set to 70% of the screen width recorded by Uscreen. The options pass
     * type 0 (home), 1 (lock) or 2 (both) to setWallpaperProcess; tapping the background only
     * dismisses the dialog.
     */
    void showSetAs(){
        Dialog dialog=new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.set_as_layout);
        dialog.findViewById(R.id.bg).getLayoutParams().width=(int)(Uscreen.width*0.7);

        dialog.findViewById(R.id.wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setWallpaperProcess(wallpaper.getDownloadPath(), 0);
            }
        });
        dialog.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lockscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setWallpaperProcess(wallpaper.getDownloadPath(), 1);
            }
        });
        dialog.findViewById(R.id.both).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setWallpaperProcess(wallpaper.getDownloadPath(), 2);
            }
        });
        dialog.findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Intent  intent= new Intent( getApplicationContext(), ActivityCropWallpaper.class);
                // The crop screen gets the remote link, unlike the other options, which use the
                // local download path.
                intent.putExtra("image_url",wallpaper.getLink());
                startActivity(intent);

            }
        });

        dialog.show();
    }
    /**
     * Uscreen.Init runs first because the background task reads Uscreen.width and height to crop
     * and scale. The task is kept in a field so onDestroy and onBackPressed can cancel it.
     */
    private void setWallpaperProcess(String path, int type) {
        Uscreen.Init(this);
        showLoading();
        setWallpaperAsync=new SetWallpaperAsync(path,type);
        setWallpaperAsync.execute();
    }

    /**
     * Chooses the filled or empty heart depending on whether FileUtils finds the wallpaper among
     * favorites.
     */
    void updateLike(){
        if(FileUtils.isOnFavorite(wallpaper)!=null){
            fav.setImageResource(R.drawable.ic_like);
        }else{
            fav.setImageResource(R.drawable.ic_like_empty);
        }
    }

    SetWallpaperAsync setWallpaperAsync;
    // type: 0 = home screen, 1 = lock screen, 2 = both
    class SetWallpaperAsync extends AsyncTask<Object,Void,Object> {
        String path;
        int type;
        public SetWallpaperAsync(String path, int type){
            this.path=path;
            this.type=type;
        }

        /**
         * Returns the applied bitmap on success and null otherwise, which includes a missing file,
         * an unknown type and any exception. If decodeFile returns null, the exception from
         * getWidth is caught here and also yields null.
         */
        @Override
        protected Object doInBackground(Object... voids) {
            File f=new File(path);
            if(!f.exists())return null;
            try{
                Bitmap fullbmp= BitmapFactory.decodeFile(path);
                int fw=fullbmp.getWidth();
                int fh=fullbmp.getHeight();

                // Both ratios are height over width. The branch keeps the full dimension on the
                // side where the image is relatively shorter and crops the other side around the
                // centre.
                float imageRatio= (float) fh/fw;
                float deviceRatio=(float)Uscreen.height/Uscreen.width;
                int x=0,y=0,w,h;
                // Example: a 1000x2000 image on a 1080x1920 screen has ratio 2.0 against 1.7778,
                // so w=1000, h=1777 and y=(2000-1777)/2=111. A 2000x1000 image instead gets
                // h=1000, w=562 and x=719.
                if(imageRatio>deviceRatio){
                    // crop height
                    w=fw;
                    h= (int) (w*deviceRatio);
                    y=(Math.abs(fullbmp.getHeight()-h))/2;
                } else{
                    // crop width
                    h=fh;
                    w=(int)(h/deviceRatio);
                    x=(Math.abs(fullbmp.getWidth()-w))/2;

                }
                Log.e("tag2","crop rect is "+x+","+y+","+w+","+h+" img ratio "+imageRatio+"device ratio "+deviceRatio+" img size "+fullbmp.getWidth()+"/"+fullbmp.getHeight());
                Bitmap cropped= Bitmap.createBitmap(fullbmp,x,y,w,h);
                Log.e("tag2","cropped bmp size "+cropped.getWidth()+"/"+cropped.getHeight());
                // The crop already has the screen's aspect ratio, so scaling to the exact screen
                // size does not distort it.
                cropped=Bitmap.createScaledBitmap(cropped, Uscreen.width, Uscreen.height, true);
                Log.e("tag2","scaled bmp size "+cropped.getWidth()+"/"+cropped.getHeight());

                if(type==1){
                    if(setWallpaperBmp(cropped,true))return cropped;
                } else if(type==0){
                    if(setWallpaperBmp(cropped,false))return cropped;
                }
                else if(type==2){
                    // For both screens, home is set first, and the lock screen is attempted only
                    // if home succeeds.
                    if(setWallpaperBmp(cropped,false))if(setWallpaperBmp(cropped,true))return cropped;
                }
            }catch (Exception e){

            }
            return null;
        }

        /**
         * The bitmap is recycled because only its presence as a success signal is needed once it
         * has been applied. Both outcomes hide the loading dialog and then offer an interstitial.
         * AsyncTask calls onCancelled instead of this method once the task is cancelled.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if(o!=null){
                Bitmap bmp=(Bitmap)o;
                bmp.recycle();
                Toast.makeText(App.context().getApplicationContext(),
                        getString(R.string.wallpaperSet), Toast.LENGTH_LONG).show();
                hideLoading();
                showInterstitial();
            }else{
                hideLoading();
                Toast.makeText(App.context().getApplicationContext(),getString(R.string.setWlp_somethingwrong), Toast.LENGTH_LONG).show();
                showInterstitial();
            }
        }

    }

    /**
     * Builds the content URI with FileProvider, using APPLICATION_ID as the authority, and
     * attaches the store link for this package as text. The chooser is launched from the
     * application context, and a missing handler is reported with a toast.
     */
    private void share(String path) {
        File file = new File(path);
        if (file.exists()) Log.e("tag1", "share file " + file.getPath() + "  " + file.length());
        Uri photoURI = FileProvider.getUriForFile(App.context(), BuildConfig.APPLICATION_ID, file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent i = Intent.createChooser(shareIntent, "Share Image using");
            // The chooser is started through App.context() rather than this activity, so it carries
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context().startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(App.context(), "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * On API 24 and above, the flag targets the lock or home screen separately. Below that, both
     * cases call the same single setBitmap. A null manager or an IOException returns false, which
     * makes doInBackground report failure.
     */
    private boolean setWallpaperBmp(Bitmap bmp, boolean isLockscreen) {
        WallpaperManager wpm = WallpaperManager.getInstance(ActivityImageViewer.this);
        if (wpm == null) return false;
        try {
            if (isLockscreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    wpm.setBitmap(bmp, null, true, WallpaperManager.FLAG_LOCK);
                else wpm.setBitmap(bmp);

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

                    wpm.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM);
                else wpm.setBitmap(bmp);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    private void shareClicked() {
        // Does nothing until the file has been downloaded.
        if(wallpaper.isDownloaded()){
            share(wallpaper.getDownloadPath());
        }
    }
    Dialog loadingDialog;
    /**
     * The width is set after show(), at 80% of the screen width.
     */
    void showLoading(){
        loadingDialog=new Dialog(this);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.show();
        loadingDialog.findViewById(R.id.bg).getLayoutParams().width=(int)(Uscreen.width*0.8);
    }
    /**
     * The dialog is dismissed only while the activity is alive, since its window may already be
     * gone. The reference is cleared in every case.
     */
    void hideLoading(){
        if(!isDestroyed()&&!isFinishing()){
            if(loadingDialog!=null)loadingDialog.dismiss();
        }
        loadingDialog=null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts doInBackground if it is running.
        if(setWallpaperAsync!=null)setWallpaperAsync.cancel(true);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("TAG", "onBackPressed: ActivityImageViewer");
        // Clearing the ad stops a pending showLoadingAndGo callback from showing it after leaving.
        mInterstitialAd = null;
        if (setWallpaperAsync != null) setWallpaperAsync.cancel(true);
        finish();
        Runtime.getRuntime().gc();
    }

    /**
     * The levels are only logged. Each group of cases shares one message, named after its most
     * severe level.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                Log.e("onTrimMemory", "onTrimMemory:TRIM_MEMORY_UI_HIDDEN ");
                break;


            case TRIM_MEMORY_RUNNING_MODERATE:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Log.e("onTrimMemory", "onTrimMemory:TRIM_MEMORY_RUNNING_CRITICAL ");
                break;

            case TRIM_MEMORY_BACKGROUND:
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
                Log.e("onTrimMemory", "onTrimMemory:TRIM_MEMORY_COMPLETE ");
                break;


            default:
                Log.e("onTrimMemory", "onTrimMemory:default ");
                break;
        }
    }

}
