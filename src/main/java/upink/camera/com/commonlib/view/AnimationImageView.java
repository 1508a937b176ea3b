/*
 * Places the ring over a touch point and runs a 300 ms shrink from 1.5x to normal size. Any
 * running animation is cancelled first, so a new tap restarts it.
 */
package upink.camera.com.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The focus ring of the camera preview. startFocus centres it on the touch (given in the preview's
 * coordinates, which share this view's parent) and shrinks it in; stopFocus hides it.
 */
public class AnimationImageView extends ImageView {
    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startFocus(MotionEvent event) {
        animate().cancel();
        // Centres the ring by half its own size, so it needs to be laid out. stopFocus uses
        // INVISIBLE, which keeps that size for the next tap.
        setX(event.getX() - getWidth() / 2f);
        setY(event.getY() - getHeight() / 2f);
        setScaleX(1.5f);
        setScaleY(1.5f);
        setVisibility(View.VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void stopFocus() {
        animate().cancel();
        setVisibility(View.INVISIBLE);
    }
}
