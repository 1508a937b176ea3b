// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper), which is
// not served, written with android.graphics. The crop window is the largest window of the fixed
// aspect ratio centred on the picture, or the whole picture when the ratio is free; rotation and
// flips apply to the picture first, as the user sees it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's view, where the user drags and resizes the crop window by touch, this stub
 * handles no touch, so the window stays where cropWindow puts it.
 */
public class CropImageView extends ImageView {

    /** Told when an asynchronous crop has finished. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Told when an image set from a Uri has loaded. */
    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    /** The result of an asynchronous crop. */
    public static class CropResult {
    }

    private Bitmap source;
    private int rotation;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.parseColor("#88000000"));
    }

    // Crops run at once and no image is set from a Uri, so neither listener is ever told.
    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
    }

    /**
     * The library keeps this listener and calls it when setImageUriAsync has loaded the picture,
     * but this stub drops it.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    /** A new picture starts unrotated and unflipped. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        rotation = 0;
        flipHorizontally = false;
        flipVertically = false;
        refresh();
    }

    /** Sets the picture's total rotation, clockwise in degrees. */
    public void setRotatedDegrees(int degrees) {
        rotation = degrees;
        refresh();
    }

    /** Fixes the crop window to the aspect ratio x:y. */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        fixedAspectRatio = true;
        refresh();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        refresh();
    }

    /** Flips the picture horizontally. */
    public void flipImageHorizontally() {
        flipHorizontally = !flipHorizontally;
        refresh();
    }

    /** Flips the picture vertically. */
    public void flipImageVertically() {
        flipVertically = !flipVertically;
        refresh();
    }

    public Bitmap getCroppedImage() {
        Bitmap picture = transformed();
        if (picture == null) {
            return null;
        }
        Rect window = cropWindow(picture.getWidth(), picture.getHeight());
        return Bitmap.createBitmap(picture, window.left, window.top, window.width(), window.height());
    }

    private Bitmap transformed() {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private Rect cropWindow(int width, int height) {
        if (!fixedAspectRatio) {
            return new Rect(0, 0, width, height);
        }
        float scale = Math.min(width / (float) aspectRatioX, height / (float) aspectRatioY);
        int w = Math.min(width, Math.round(aspectRatioX * scale));
        int h = Math.min(height, Math.round(aspectRatioY * scale));
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void refresh() {
        super.setImageBitmap(transformed());
    }

    /** Shades the picture outside the crop window and outlines the window. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        int width = getDrawable().getIntrinsicWidth();
        int height = getDrawable().getIntrinsicHeight();
        RectF picture = new RectF(0, 0, width, height);
        RectF window = new RectF(cropWindow(width, height));
        getImageMatrix().mapRect(picture);
        getImageMatrix().mapRect(window);
        picture.offset(getPaddingLeft(), getPaddingTop());
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(picture.left, picture.top, picture.right, window.top, shadePaint);
        canvas.drawRect(picture.left, window.bottom, picture.right, picture.bottom, shadePaint);
        canvas.drawRect(picture.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, picture.right, window.bottom, shadePaint);
        canvas.drawRect(window, windowPaint);
    }
}
