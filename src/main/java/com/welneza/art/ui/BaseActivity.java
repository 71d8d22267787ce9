package com.welneza.art.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.welneza.art.R;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {
    /**
     * Shows the loading dialog briefly, then runs go on the main thread.
     */
    public void showLoadingAndGo(Activity activity, Runnable go) {
        Dialog loading = new Dialog(activity);
        loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loading.setContentView(R.layout.loading_dialog);
        loading.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isDestroyed()) loading.dismiss();
            go.run();
        }, 500);
    }
}
