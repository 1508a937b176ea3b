/*
 * Builds, in its constructor, one horizontal LinearLayout of plain text buttons from the fixed
 * ITEMS table and wraps it in the scroll view. Each button's click reads the callback field at
 * click time. A callback set after construction therefore still takes effect, and taps do nothing
 * while it is null.
 */
package com.zaltevan.activity.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row of share targets. Each item carries its channel tag (also as its view tag), and
 * a tap hands that tag to the callback set with setmCallback.
 */
public class ShareHorizentalScrollView extends HorizontalScrollView {

    /**
     * Receives the channel tag of the tapped item; data is always null from this view.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(String tag, Object data);
    }

    /**
     * Each row pairs the tag handed to the callback with the label shown. The order here is the
     * order on screen.
     */
    private static final String[][] ITEMS = {
            {"sync_instagram", "Instagram"},
            {"sync_facebook", "Facebook"},
            {"sync_messenger", "Messenger"},
            {"sync_whatsapp", "WhatsApp"},
            {"sync_twitter", "Twitter"},
            {"sync_tumblr", "Tumblr"},
            {"sync_wechat", "WeChat"},
            {"sync_moment", "Moments"},
            {"sync_qq", "QQ"},
            {"sync_qqzone", "Qzone"},
            {"sync_qqweibo", "QQ Weibo"},
            {"sync_sina", "Weibo"},
            {"sync_more", "More"},
    };

    private OnShareItemClickListener mCallback;

    public ShareHorizentalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 12 dp of padding on every side, in pixels: with density 3.0 that is 36.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String[] item : ITEMS) {
            final String tag = item[0];
            TextView button = new TextView(context);
            button.setText(item[1]);
            // The same tag is kept on the view, so code holding only the button can read it back
            // with getTag.
            button.setTag(tag);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.DKGRAY);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // The tag comes from the loop variable captured per button, not from the
                        // view.
                        mCallback.onShareItemClick(tag, null);
                    }
                }
            });
            row.addView(button);
        }
        // A HorizontalScrollView takes a single child, so all buttons sit in this one row.
        addView(row);
    }

    /**
     * Passing null turns taps off again.
     */
    public void setmCallback(OnShareItemClickListener callback) {
        mCallback = callback;
    }
}
