// Stand-in for the ads library's LocalConfig (upink.camera.com.adslib.locads), which is not
// served. It holds the ad switches a remote config would give; none is fetched here, so banners
// stay on (the user has not paid) and there is no house ad to promote.
package upink.camera.com.adslib.locads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LocalConfig {
    private static final LocalConfig instance = new LocalConfig();

    public boolean needShowBannerAds = true;

    public static LocalConfig instance() {
        return instance;
    }

    /** Fills the house-ad card (icon and title); with no house ad configured the card is hidden. */
    public void handleConfigView2(Activity activity, FrameLayout container, ImageView iconView, TextView titleView) {
        container.setVisibility(View.GONE);
    }
}
