/*
 * Sizes and places children on a grid of mCellWidth by mCellHeight cells. onMeasure measures each
 * child that is not GONE to fit within one cell and works out the row count from how many columns
 * fit. onLayout then places the same children in the same order, one cell each. Both passes get
 * the column count from columns() on the width they see. The two setters request a new layout, so
 * a changed cell size takes effect.
 */
package com.zalrador.remind.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in cells of one fixed size, left to right, starting a new row when the
 * width is used up. Each child is centred in its cell.
 */
public class FixGridLayout extends ViewGroup {

    private int mCellWidth;
    private int mCellHeight;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setmCellWidth(int cellWidth) {
        this.mCellWidth = cellWidth;
        requestLayout();
    }

    public void setmCellHeight(int cellHeight) {
        this.mCellHeight = cellHeight;
        requestLayout();
    }

    /**
     * Gives the number of cells that fit across the width, at least one; with no positive cell
     * width it is one column. For example, width 500 and cell width 120 give 4 columns, and the 20
     * pixels left over stay empty.
     */
    private int columns(int width) {
        return Math.max(1, mCellWidth > 0 ? width / mCellWidth : 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets a child come out smaller than its cell, and onLayout then centres it. GONE
        // children are not measured and take no cell.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(cellWidthSpec, cellHeightSpec);
                visible++;
            }
        }
        // With no width limit the grid asks for one row of all visible cells; for example, 5
        // children in 100 px cells ask for 500 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = visible * mCellWidth;
        }
        int cols = columns(width);
        // Rounds up: 7 visible children in 3 columns give 3 rows. With no visible children there
        // are 0 rows and no content height.
        int rows = (visible + cols - 1) / cols;
        setMeasuredDimension(width, resolveSize(rows * mCellHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns(r - l);
        int cell = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The column is cell % cols and the row is cell / cols, counting visible children
            // only. Half the spare space centres the child: cell width 100 and a child 60 wide
            // give an offset of 20.
            int left = (cell % cols) * mCellWidth + (mCellWidth - child.getMeasuredWidth()) / 2;
            int top = (cell / cols) * mCellHeight + (mCellHeight - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            cell++;
        }
    }
}
