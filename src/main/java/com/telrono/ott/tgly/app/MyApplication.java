package com.telrono.ott.tgly.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;

/** The app's Application: the global context and the one-time set-up of the HTTP and image libraries. */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** Position of the last played item, restored as the grid selection by the old screens. */
    public static int item_index;
    public static Context aContext;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and aContext are set only here, so they are null until the Application's
        // onCreate runs.
        instance = this;
        aContext = this;
        // Both libraries must be initialised before any request is sent or any SimpleDraweeView is
        // inflated.
        OkGo.init(this);
        Fresco.initialize(this);
    }
}
