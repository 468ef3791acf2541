package cyvonia.lite.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable at the foot of each row: over its bottom edge when overlap is true,
 * below it (with room made for it) otherwise.
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean overlap;

    public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
        this.divider = divider;
        this.overlap = overlap;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = divider.getIntrinsicHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + (int) child.getTranslationY();
            divider.setBounds(child.getLeft(), overlap ? bottom - height : bottom, child.getRight(), overlap ? bottom : bottom + height);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, overlap ? 0 : divider.getIntrinsicHeight());
    }
}
