// Stand-in for the GL renderer library's CameraInstance (org.wysaid), which is not served. There
// is no camera here: it only keeps the state the app sets.
package org.wysaid.camera;

public class CameraInstance {
    private static final CameraInstance instance = new CameraInstance();

    private boolean cameraOpened;
    private String focusMode;

    public static CameraInstance getInstance() {
        return instance;
    }

    public void openCamera() {
        cameraOpened = true;
    }

    public void stopCamera() {
        cameraOpened = false;
    }

    public boolean isCameraOpened() {
        return cameraOpened;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public String getFocusMode() {
        return focusMode;
    }
}
