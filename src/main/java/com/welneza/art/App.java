package com.welneza.art;

import Utils.Uscreen;

import android.app.Application;

/**
 * The application. context() gives it to code that has no context of its own.
 */
public class App extends Application {
    private static App app;

    public static App context() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The set-as dialog reads the screen's width before anything else fills it.
        Uscreen.Init(this);
    }
}
