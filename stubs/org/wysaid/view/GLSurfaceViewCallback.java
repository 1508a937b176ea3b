// Stand-in for the GL renderer library's GLSurfaceViewCallback (org.wysaid), which is not served.
package org.wysaid.view;

/** Called once the view's surface exists and can take a picture. */
public interface GLSurfaceViewCallback {
    void surfaceCreated();
}
