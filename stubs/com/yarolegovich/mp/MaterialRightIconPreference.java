// Stand-in for the preferences library's MaterialRightIconPreference (com.yarolegovich.mp), which
// is not served: a titled row that takes a click, with an arrow at its right end.
package com.yarolegovich.mp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialRightIconPreference extends MaterialStandardPreference {
    public MaterialRightIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        addView(arrow);
    }
}
