package com.ixrorel.h2o.nascar09.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws a header over its top edge for the section of the first visible row. The
 * adapter says, for that row, whether the header is gone, shown, or pushed up by the next
 * section's first row, and fills the header in.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * getPinnedHeaderState gives 0 (gone), 1 (shown at the top) or 2 (pushed up, as the last row
     * of a section leaves the top).
     */
    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // The header covers the top edge, so a fading edge there would only blur it.
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureHeader();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    private void measureHeader() {
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Sets the header for the row at the top, from the state the adapter gives for it.
     */
    private void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        int y = 0;
        int alpha = 255;
        switch (mAdapter.getPinnedHeaderState(position)) {
        case PINNED_HEADER_VISIBLE:
            break;
        case PINNED_HEADER_PUSHED_UP:
            // Follows the bottom of the section's last row and fades as it leaves.
            int bottom = getChildAt(0).getBottom();
            int height = mHeaderView.getHeight();
            if (height > 0 && bottom < height) {
                y = bottom - height;
                alpha = 255 * bottom / height;
            }
            break;
        default:
            mHeaderViewVisible = false;
            return;
        }
        mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
        // New text may change the header's size; the header has no parent to lay it out again.
        if (mHeaderView.isLayoutRequested()) {
            measureHeader();
        }
        mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + mHeaderView.getMeasuredHeight());
        mHeaderViewVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Done at each draw, so it follows every scroll and data change.
        configureHeaderView(getFirstVisiblePosition() - getHeaderViewsCount());
        if (mHeaderViewVisible) {
            canvas.save();
            canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }
}
