/*
 * Searches wallpapers on the server and shows the results in a three-column grid. Pressing the
 * keyboard's search action calls loadData, which hides the keyboard, shows the progress bar and
 * enqueues a Retrofit search call with APPLICATION_ID and the typed query. A non-empty parsed
 * UCategory replaces the static `category` and is shown by showCategory. An empty result, an
 * unparsable body or a network failure goes to showNoContent, which shows the try-again views.
 * Visibility of the progress bar, list, try-again group and no-search group is always switched
 * together, so only one state is on screen at a time.
 */
package com.welneza.art;

import Adapters.WallpaperAdapter;

import Models.RetrofitClient;
import Models.UCategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welneza.art.ui.BaseActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySearch extends BaseActivity {
    /**
     * Static, so other screens can read the latest result set; it holds a placeholder until a
     * search returns wallpapers.
     */
    public static UCategory category ;
    WallpaperAdapter adapter ;
    ImageView close;
    EditText searchInpt ;
    RecyclerView recyclerView ;
    View textViewTryAgain,textViewTryAgain1,imageTryAgain,textViewNoSearch,textViewNoSearch1,imageNoSearch ;
    View tryAgain;
    SwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Reset on each creation to an empty placeholder titled "Search" with id "-100", so
        // results from an earlier visit are not kept.
        category=new UCategory("-100","Search","","",new ArrayList<>(),"");

        close = findViewById(R.id.close);
        searchInpt = findViewById(R.id.searchInpt);
        recyclerView = findViewById(R.id.recyclerView);
        textViewTryAgain = findViewById(R.id.textView3);
        textViewTryAgain1 = findViewById(R.id.textView4);
        imageTryAgain = findViewById(R.id.imageView);
        textViewNoSearch = findViewById(R.id.textView17);
        textViewNoSearch1 = findViewById(R.id.textView7);
        imageNoSearch = findViewById(R.id.imageView6);

        refresh = findViewById(R.id.refresh);
        // Pull-to-refresh is switched off; searches start only from the keyboard action.
        if (refresh != null) refresh.setEnabled(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });

        tryAgain = findViewById(R.id.tryAgain);
        viewTryAgainVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.progressBartt).setVisibility(View.GONE);

        searchInpt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData(searchInpt.getText().toString());
                    return true;
                }
                return false;
            }
        });



        recyclerView.setVisibility(View.VISIBLE);
        start();
    }

    void start(){
    }


    @Override
    protected void onResume() {
        super.onResume();
        searchInpt.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInpt, InputMethodManager.SHOW_IMPLICIT);
    }

    private void openSlideShow(){
        Intent intent = new Intent(this, WallpaperListViewer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        WallpaperListViewer.wallpapers = adapter.list;
        WallpaperListViewer.currentWallpaper = adapter.list.get(0);

        startActivity(intent);
    }

    /**
     * Falls back to a new View when nothing has focus, so there is still a view to read a window
     * token from.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = this.getCurrentFocus();
        if (v == null)
            v = new View(this);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void loadData(String query){
        hideKeyboard();
        findViewById(R.id.progressBartt).setVisibility(View.VISIBLE);
        viewTryAgainVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        viewNoContentVisibility(View.GONE);

        // Runs asynchronously. The callbacks come back through Retrofit's callback executor and
        // update the views directly.
        Call<JsonObject> callAsync = RetrofitClient.getInstance().getWallpaperService()
                .search(BuildConfig.APPLICATION_ID, query);
        callAsync.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                Log.e("loadMainFile", "data arrived " + body);
                // The body is turned back into text because UCategory.parseText takes a JSON
                // string.
                String json = new Gson().toJson(body);
                if (json != null) {
                    UCategory cat = UCategory.parseText(json);
                    if (cat != null) {
                        // A parsed result with zero wallpapers is treated like a failure, and
                        // `category` keeps its previous value.
                        if (cat.wallpapersLis.size() > 0) {
                            category = cat;
                            showCategory(category);
                        } else {
                            showNoContent();
                        }
                    }else {
                        showNoContent();
                    }
                } else showNoContent();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showNoContent();
            }
        });
    }
    private void showNoContent(){
        findViewById(R.id.progressBartt).setVisibility(View.GONE);
        viewTryAgainVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        viewNoContentVisibility(View.GONE);
    }
    void failToGetData(){
        findViewById(R.id.progressBartt).setVisibility(View.GONE);
        viewTryAgainVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built for each search, so results from an earlier query are replaced rather
     * than appended.
     */
    private void showCategory(UCategory cat) {
        Log.e("tag1" , "showing result " + cat.title) ;
        findViewById(R.id.progressBartt).setVisibility(View.GONE);
        viewTryAgainVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        viewNoContentVisibility(View.GONE);

        adapter = new WallpaperAdapter(cat.wallpapersLis, this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void viewTryAgainVisibility(int visibility) {
        imageTryAgain.setVisibility(visibility);
        textViewTryAgain1.setVisibility(visibility);
        textViewTryAgain.setVisibility(visibility);
        tryAgain.setVisibility(visibility);
    }

    private void viewNoContentVisibility(int visibility) {
        imageNoSearch.setVisibility(visibility);
        textViewNoSearch1.setVisibility(visibility);
        textViewNoSearch.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("TAG", "onBackPressed: ActivitySearch");


        finish();
        Runtime.getRuntime().gc();
    }
}
