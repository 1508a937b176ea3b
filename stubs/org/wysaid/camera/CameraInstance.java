// Stand-in for the GL renderer library's CameraInstance (org.wysaid), which is not served. There
// is no camera here, so there is nothing to stop or focus.
package org.wysaid.camera;

public class CameraInstance {
    private static final CameraInstance instance = new CameraInstance();

    public static CameraInstance getInstance() {
        return instance;
    }

    /**
     * The library's stopCamera stops the preview and releases the open camera, but this body does
     * nothing.
     */
    public void stopCamera() {
    }

    public void setFocusMode(String focusMode) {
    }
}
