/*
 * Base activity for the app's screens. It drops the window title and tints the status and
 * navigation bars white with dark icons each time a layout is set. The back key and any close
 * button go through closeActivity. The class also keeps a single progress-dialog reference, which
 * showProgressDialog fills, dismissProgress clears, and onDestroy releases.
 */
package com.pelbezo.kunicam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import unnamed.StatusBarUtils;

import upink.camera.com.adslib.AdBaseActivity;

public class AppBaseActivity extends AdBaseActivity {
    /**
     * Holds the dialog from showProgressDialog; it is null when none has been shown or after
     * dismissProgress.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public void dismissProgress()
    {
        // The null check lets dismissProgress be called repeatedly, for example from onDestroy
        // after a screen already dismissed it.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The back key goes through closeActivity, so a subclass that overrides that one method
        // changes both back and close-button behaviour.
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, which holds because subclasses
        // call super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        dismissProgress();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void closeActivity()
    {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Any failure while styling the system bars is caught and logged, so the layout still
        // appears.
        try
        {

            StatusBarUtils.setStatusBarColor(this, Color.WHITE);


            StatusBarUtils.setNavigationBarColor(this, Color.WHITE);


            StatusBarUtils.setLightStatusBar(this, true);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    public void showProgressDialog(String message)
    {
        // Indeterminate spinner with an empty title.
        progressDialog = ProgressDialog.show(AppBaseActivity.this,
                "", message, true);

        // Touching outside does not dismiss the dialog, but the back key still cancels it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void startIntent(Intent i)
    {
        startActivity(i);
    }
}
