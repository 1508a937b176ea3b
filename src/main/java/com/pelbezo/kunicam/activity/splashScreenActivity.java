/*
 * Shows the splash layout briefly and, after 100ms, starts MainActivity and finishes itself so the
 * back key does not return here.
 */
package com.pelbezo.kunicam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.filter.image.camera.film.polaroid.fuji.R;

public class splashScreenActivity extends AppBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // 短暂延迟后跳转
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // Posting on the progress bar runs the runnable on the main thread once the delay has
        // passed.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转到主 Activity
                Intent intent = new Intent(splashScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
