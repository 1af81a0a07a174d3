package com.example.dahong.Aplication;

import android.app.Application;

import com.example.dahong.Bluetooth.BLETool;
import com.example.dahong.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * The app object. It sets up Bluetooth at start and opens the ObjectBox store on first use.
 */
public class myApplication extends Application {
    private static myApplication instance;
    private BoxStore boxStore;

    public static myApplication getInstence() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BLETool.getInstance(this).saoMiaoBEL(this);
    }

    /** Opened here, not in onCreate, so that screens that never use the store do not load it. */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(this).build();
        }
        return boxStore;
    }
}
