/*
 * Draws the theme's list divider along one edge of each RecyclerView child. The constructor reads
 * android.R.attr.listDivider and sets a 4 dp padding. getItemOffsets reserves the divider's size
 * below or to the right of each item, and onDrawOver paints the drawable into that space after the
 * children are drawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;
    private Context context;
    private int dividerPadding;

    public DividerItemDecoration(Context context) {
        this.context = context;
        dividerPadding = 4;
        // Index 0 matches the single entry in ATTRS, and the TypedArray is recycled as soon as the
        // drawable is read.
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        orientation = LinearLayout.VERTICAL;
    }

    private int dpToPx(int dp) {
        // Converts dp to whole pixels for the current screen density. For example, 4 dp at density
        // 2.0 gives 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            // Every item, the last one included, gets bottom space equal to the divider's
            // intrinsic height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            int left = recyclerView.getPaddingLeft();
            int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int childCount = recyclerView.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View childAt = recyclerView.getChildAt(i);
                // The divider starts at the child's bottom plus its bottom margin, which is inside
                // the gap reserved by getItemOffsets.
                int top = childAt.getBottom() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin;
                // Only the left end is inset by the padding; the right end stays at the list's
                // inner right edge.
                divider.setBounds(dpToPx(dividerPadding) + left, top, right, divider.getIntrinsicHeight() + top);
                divider.draw(canvas);
            }
            return;
        }
        int top = recyclerView.getPaddingTop();
        int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childAt = recyclerView.getChildAt(i);
            int left = childAt.getRight() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).rightMargin;
            // In this branch the padding is taken from both the top and the bottom, for example 8
            // px each at density 2.0.
            divider.setBounds(left, dpToPx(dividerPadding) + top, divider.getIntrinsicHeight() + left, bottom - dpToPx(dividerPadding));
            divider.draw(canvas);
        }
    }
}
