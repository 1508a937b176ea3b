// Stand-in for the ads library's AdBaseActivity (upink.camera.com.adslib), which is not served:
// an AppCompatActivity that can put a plain banner in a container. There is no store, so nothing
// has been bought and restoring purchases unlocks nothing.
package upink.camera.com.adslib;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdManager;

public class AdBaseActivity extends AppCompatActivity {

    public void showBannerAd(FrameLayout container) {
        AdManager.getInstance().showBannerIn(container);
    }

    /** Restores the locks' purchase state from the store; with no store nothing is owned. */
    public void restoreAllLock() {
    }

    /** This base shows no progress of its own; subclasses that show one close it here. */
    public void dismissProgress() {
    }
}
