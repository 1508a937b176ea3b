/*
 * Builds both children in code. The first is a padded, clickable, white-on-grey TextView; the
 * second is a RecyclerView that fills the rest of the row. Callers reach both through the getters.
 * Nothing here sets the list's adapter or layout manager.
 */
package upink.camera.com.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A filter list with a type button at its start: the button (typeNameView) names and cycles the
 * list's blend type, the recyclerView holds the items.
 */
public class TypeBtnRecylerView extends LinearLayout {
    private final TextView typeNameView;
    private final RecyclerView recyclerView;

    public TypeBtnRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels, used on all four sides of the button.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        typeNameView = new TextView(context);
        typeNameView.setGravity(Gravity.CENTER);
        typeNameView.setTextColor(Color.WHITE);
        typeNameView.setBackgroundColor(Color.DKGRAY);
        typeNameView.setPadding(padding, padding, padding, padding);
        typeNameView.setClickable(true);
        addView(typeNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        // Zero width with weight 1 gives the list whatever width the button leaves.
        addView(recyclerView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public TextView getTypeNameView() {
        return typeNameView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
