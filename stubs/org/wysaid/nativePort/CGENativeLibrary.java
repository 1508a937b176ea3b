// Stand-in for the GL renderer library's CGENativeLibrary (org.wysaid), whose native part is not
// here. No filter is rendered: the picture comes back as it went in, as a copy.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        // The library filters the bitmap with config at the given intensity, but here both are
        // ignored.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
