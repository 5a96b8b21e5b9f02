/*
 * Stand-in for the Pull To Refresh library's PullToRefreshBase: a layout holding a scrolling view
 * (getRefreshableView) whose first row is a small header text. Dragging down while that view is at
 * its top, further than PULL_DISTANCE_DP, and letting go starts a refresh: the header says so and
 * the OnRefreshListener is called; onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Told when the user pulls the view to refresh it. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;
    private static final String TEXT_PULL = "Pull to refresh";
    private static final String TEXT_RELEASE = "Release to refresh";
    private static final String TEXT_REFRESHING = "Refreshing...";

    private final T mRefreshableView;
    private final TextView mHeader;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;

    private final int mTouchSlop;
    private final float mPullDistance;
    private float mDownX, mDownY;
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;

        mHeader = new TextView(context);
        mHeader.setText(TEXT_PULL);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(padding, padding, padding, padding);

        // The header is a row of the scrolling view here; the library shows it as its own loading
        // layout above that view, which moves with the pull.
        mRefreshableView = createRefreshableView(context, attrs, mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the scrolling view, showing header as its first row. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs, View header);

    /** Whether the scrolling view is at its top, so that a drag down is a pull. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends the refreshing state; the view can be pulled again. */
    public final void onRefreshComplete() {
        // Only resets the header text; the library also animates the header back out of view.
        mRefreshing = false;
        mHeader.setText(TEXT_PULL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && isPullStart(ev)) {
                    startPull();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                return !mRefreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && isPullStart(ev)) {
                    startPull();
                }
                if (mPulling) {
                    mHeader.setText(ev.getY() - mDownY > mPullDistance ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getY() - mDownY > mPullDistance) {
                        mRefreshing = true;
                        mHeader.setText(TEXT_REFRESHING);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        mHeader.setText(TEXT_PULL);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mHeader.setText(TEXT_PULL);
                }
                break;
        }
        return true;
    }

    /** A drag mostly downwards past the touch slop, with the view at its top and not refreshing. */
    private boolean isPullStart(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        return !mRefreshing && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && isReadyForPull();
    }

    private void startPull() {
        mPulling = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
