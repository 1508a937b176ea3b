// Stand-in for the GL renderer library's CameraGLSurfaceViewWithFrameRender (org.wysaid), which is
// not served. There is no camera and no GL: it keeps the last filter config it was given, reports the camera as created when it resumes, and takes a plain grey picture of the
// preferred picture size (square when set so).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceViewWithFrameRender extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bitmap);
    }

    private OnCreateCallback onCreateCallback;
    private String config = "";
    private int pictureWidth = 1200;
    private int pictureHeight = 1600;
    private boolean squarePicture;

    public CameraGLSurfaceViewWithFrameRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    /**
     * Opens the (absent) camera and reports it created once the view is laid out, as the surface
     * would be. No GL thread runs, so nothing else.
     */
    @Override
    public void onResume() {
        post(() -> {
            if (onCreateCallback != null) {
                onCreateCallback.createOver();
            }
        });
    }

    @Override
    public void onPause() {
    }

    public void release(Runnable onReleased) {
        if (onReleased != null) {
            onReleased.run();
        }
    }

    public void stopPreview() {
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setFilterWithConfig(String config) {
        // The library applies the config to the live preview on its GL thread, but here it is only
        // stored.
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    // Preview, recording, fit and orientation settings shape real camera frames only; there are
    // none here.
    public void setMaxPreviewSize(int width, int height) {
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void setFitFullView(boolean fit) {
    }

    public void setUserChangePictureOriention(int orientation, boolean enabled) {
    }

    public void setPreferPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /** true: the back camera. */
    public void presetCameraForward(boolean backCamera) {
    }

    public void switchCamera() {
    }

    /** offset: where the square starts below the view's top, which only a real preview uses. */
    public void setIsSquarePicture(boolean square, int offset) {
        squarePicture = square;
    }

    public void setFlashLightMode(String mode) {
    }

    /** There is no lens to move, so focusing always succeeds at once. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, null);
    }

    /**
     * The library captures a camera frame, filters it with config at intensity and mirrors
     * front-camera shots when mirrorFront is set. This stub ignores all three and calls back at
     * once with a grey bitmap.
     */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config,
                            float intensity, boolean mirrorFront) {
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
        int width = pictureWidth;
        int height = squarePicture ? pictureWidth : pictureHeight;
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        callback.takePictureOK(picture);
    }
}
