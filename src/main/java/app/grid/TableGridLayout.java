/*
 * Lays children out in a fixed grid of equal cells, filled row by row in child order, with the
 * column mirrored in right-to-left layout. The grid size comes from the rowCount and columnCount
 * attributes. At layout time each visible child is forced to exactly its cell minus its margins.
 * Children past the last cell wrap to the first row and overlap earlier ones.
 */
package app.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public class TableGridLayout extends ViewGroup {

    public int columnCount;
    public int rowCount;


    public TableGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] attrsArray = new int[]{android.R.attr.rowCount, android.R.attr.columnCount};
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, 0);
        // Indexes 0 and 1 follow the order in attrsArray. Both counts default to 1, and a zero
        // count later makes the integer division in onLayout throw ArithmeticException.
        this.rowCount = ta.getInt(0, 1);
        this.columnCount = ta.getInt(1, 1);
        ta.recycle();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams pass, because onLayout casts every visible child's params to
        // that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;

        float width = (float)(r - l - paddingLeft - paddingRight);
        // Math.round yields an int, so the division truncates before it becomes a float. A
        // 1000-pixel width over 3 columns gives 333.0, leaving 1 pixel unused at the far edge.
        float chunkWidth = Math.round(width) / this.columnCount;
        float height = (float)(b - t - paddingTop - paddingBottom);
        float chunkHeight = Math.round(height) / this.rowCount;
        int row = 0;
        int column = 0;

        for(int i = 0; i < this.getChildCount(); ++i) {
            View view = this.getChildAt(i);
            // Gone children take no cell, so later children move up.
            if (view.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams)view.getLayoutParams();
                int top = Math.round((float)row * chunkHeight) + paddingTop + lp.topMargin;
                int bottom = Math.round((float)(row + 1) * chunkHeight) + paddingTop - lp.bottomMargin;
                int columnStart;
                if (isRtl) {
                    columnStart = this.columnCount - 1 - column;
                } else {
                    columnStart = column;
                }

                int left = Math.round((float)columnStart * chunkWidth) + paddingLeft + lp.leftMargin;
                int right = Math.round((float)(columnStart + 1) * chunkWidth) + paddingLeft - lp.rightMargin;
                int viewWidth = right - left;
                int viewHeight = bottom - top;
                // The child is remeasured with EXACTLY specs only when its size differs, so it
                // fills its cell without needless measure passes.
                if (viewWidth != view.getMeasuredWidth() || viewHeight != view.getMeasuredHeight()) {
                    view.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
                }

                view.layout(left, top, right, bottom);
                ++column;
                // column / columnCount is 1 only after the last column, which moves placement to
                // the next row. With 2 rows and 3 columns, the seventh child returns to row 0,
                // column 0.
                row = (row + column / this.columnCount) % this.rowCount;
                column %= this.columnCount;
            }
        }

    }
}
