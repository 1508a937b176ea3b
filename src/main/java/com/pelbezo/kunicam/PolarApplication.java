/*
 * Application subclass that passes itself to AppInitHelper.init once the base context is attached,
 * before onCreate runs.
 */
package com.pelbezo.kunicam;

import android.content.Context;

import unnamed.AppInitHelper;

import upink.camera.com.adslib.AdBaseApplication;

public class PolarApplication extends AdBaseApplication {

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        AppInitHelper.init(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    }

}
