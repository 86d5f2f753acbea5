// Stand-in for the vega library's RecyclerView layout manager (outside code that no registry serves).
package com.stone.vega.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical list: rows stacked top-down at full width, scrolled vertically. Only the rows in view
 * are attached; the first of them and its top are kept across layouts.
 */
public class VegaLayoutManager extends RecyclerView.LayoutManager {

    private int firstPosition;
    private int firstTop;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            firstPosition = 0;
            firstTop = 0;
            return;
        }
        if (firstPosition >= getItemCount()) {
            firstPosition = 0;
            firstTop = 0;
        }
        int top = getPaddingTop() + firstTop;
        for (int position = firstPosition; position < getItemCount() && top < bottomEdge(); position++) {
            top = addRowBelow(recycler, position, top);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int scroll;
        if (dy > 0) {
            // Fill below until the rows reach dy past the bottom edge, or run out.
            View last = getChildAt(getChildCount() - 1);
            int bottom = rowBottom(last);
            int position = getPosition(last) + 1;
            while (bottom - dy < bottomEdge() && position < getItemCount()) {
                bottom = addRowBelow(recycler, position++, bottom);
            }
            scroll = Math.min(dy, Math.max(0, bottom - bottomEdge()));
        } else {
            // Fill above until the rows reach -dy past the top edge, or run out.
            View first = getChildAt(0);
            int top = rowTop(first);
            int position = getPosition(first) - 1;
            while (top - dy > getPaddingTop() && position >= 0) {
                top = addRowAbove(recycler, position--, top);
            }
            scroll = Math.max(dy, Math.min(0, top - getPaddingTop()));
        }
        // Rows here only move with the scroll; the vega library's layout manager also shrinks and
        // fades the top row as it scrolls away, which this stub leaves out.
        offsetChildrenVertical(-scroll);
        recycleHidden(recycler);
        View first = getChildAt(0);
        firstPosition = getPosition(first);
        firstTop = rowTop(first) - getPaddingTop();
        return scroll;
    }

    private int bottomEdge() {
        return getHeight() - getPaddingBottom();
    }

    /** Lays out the row for position with its top at top; returns its bottom. */
    private int addRowBelow(RecyclerView.Recycler recycler, int position, int top) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        int bottom = top + measureRow(view);
        layoutRow(view, top, bottom);
        return bottom;
    }

    /** Lays out the row for position with its bottom at bottom; returns its top. */
    private int addRowAbove(RecyclerView.Recycler recycler, int position, int bottom) {
        View view = recycler.getViewForPosition(position);
        addView(view, 0);
        int top = bottom - measureRow(view);
        layoutRow(view, top, bottom);
        return top;
    }

    /** Measures a row; returns its height with decorations and margins. */
    private int measureRow(View view) {
        measureChildWithMargins(view, 0, 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    private void layoutRow(View view, int top, int bottom) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int right = getPaddingLeft() + getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
        layoutDecoratedWithMargins(view, getPaddingLeft(), top, right, bottom);
    }

    /** Top of a row's outer edge, margin included. */
    private int rowTop(View view) {
        return getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    /** Bottom of a row's outer edge, margin included. */
    private int rowBottom(View view) {
        return getDecoratedBottom(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    /** Recycles the rows that have scrolled wholly out of view, keeping at least one. */
    private void recycleHidden(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            View child = getChildAt(i);
            if (rowBottom(child) <= getPaddingTop() || rowTop(child) >= bottomEdge()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }
}
