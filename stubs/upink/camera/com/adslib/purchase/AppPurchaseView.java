// Stand-in for the ads library's AppPurchaseView (upink.camera.com.adslib.purchase), which is not
// served. It shows the locked prompt when asked; there is no store here, so no purchase ever
// completes and the callback is never called.
package upink.camera.com.adslib.purchase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppPurchaseView extends FrameLayout {

    public interface PurchaseCallback {
        void onPurchased(String productId);
    }

    public AppPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#CC000000"));
        TextView label = new TextView(context);
        label.setText("This filter is locked");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the prompt for what is locked. */
    public void show(Object lockedItem, PurchaseCallback callback) {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void reset() {
        hide();
    }

    public void destroy() {
    }
}
