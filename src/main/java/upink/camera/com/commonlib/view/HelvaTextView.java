/*
 * Sets the sans-serif face on every instance while keeping the bold or italic style that the XML
 * attributes set in the super constructor.
 */
package upink.camera.com.commonlib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's label text view, in a plain sans-serif face (the Helvetica-like look). */
public class HelvaTextView extends TextView {
    public HelvaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SANS_SERIF, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
