/*
 * Stand-in for the Android support library's ViewPager: a ViewGroup showing one page of its
 * PagerAdapter at a time. Each page lives in its own FrameLayout; the current page and its two
 * neighbours are kept made (others are handed back to the adapter) and only the current one is
 * visible. A horizontal drag of more than a third of the width, or a fling, moves one page.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    /** Receives page changes: selections, scroll positions and drag state. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    /** A made page: its view and the adapter's object for it. */
    private static class Page {
        FrameLayout view;
        Object object;
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final SparseArray<Page> mPages = new SparseArray<>();

    private OnPageChangeListener mOnPageChangeListener;
    private final ArrayList<OnPageChangeListener> mOnPageChangeListeners = new ArrayList<>();

    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private float mDownX, mDownY;
    private long mDownTime;
    private boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Drops the pages of the previous adapter and shows page 0 of the new one; listeners get
     * onPageScrolled(0, 0, 0) (not onPageSelected).
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (int i = mPages.size() - 1; i >= 0; i--) {
                destroyPage(i);
            }
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (mAdapter != null) {
            populate();
            for (OnPageChangeListener listener : listeners()) {
                listener.onPageScrolled(0, 0f, 0);
            }
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Shows page item (kept within the pages there are) at once; when it differs from the current
     * one, listeners get onPageSelected(item).
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored and the page changes at once; the library animates the move and
        // reports onPageScrolled along the way, which never happens here.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Sets the app's listener (replacing the previous one); added listeners are kept as well. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Adds a listener told of page changes besides the one set with setOnPageChangeListener. */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListeners.add(listener);
    }

    /** There is a page before (direction < 0) or after the current one. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mAdapter == null) {
            return false;
        }
        return direction < 0 ? mCurItem > 0 : mCurItem < mAdapter.getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A nested pager (or other horizontal scroller) under the finger moves first.
                if (!mDragging && isHorizontalDrag(ev)
                        && !childCanScroll(this, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    float dx = ev.getX() - mDownX;
                    float velocity = dx * 1000f / Math.max(1, ev.getEventTime() - mDownTime);
                    if (Math.abs(dx) > getWidth() / 3f || Math.abs(velocity) > mMinimumFlingVelocity) {
                        setCurrentItem(dx < 0 ? mCurItem + 1 : mCurItem - 1, true);
                    }
                    // Goes straight to idle; the library passes through SCROLL_STATE_SETTLING
                    // while the page settles.
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownTime = ev.getEventTime();
        mDragging = false;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dispatchScrollState(SCROLL_STATE_DRAGGING);
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** Whether a visible view under (x, y) inside group can scroll against a drag of dx. */
    private boolean childCanScroll(ViewGroup group, int dx, int x, int y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int childX = x + group.getScrollX() - child.getLeft();
            int childY = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0
                    && childX < child.getWidth() && childY < child.getHeight()) {
                if (child.canScrollHorizontally(-dx)
                        || child instanceof ViewGroup && childCanScroll((ViewGroup) child, dx, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Makes the current page and its neighbours, drops the others, shows only the current one. */
    private void populate() {
        int count = mAdapter.getCount();
        for (int i = mPages.size() - 1; i >= 0; i--) {
            int position = mPages.keyAt(i);
            if (position < mCurItem - 1 || position > mCurItem + 1 || position >= count) {
                destroyPage(i);
            }
        }
        makePage(mCurItem, count);
        makePage(mCurItem - 1, count);
        makePage(mCurItem + 1, count);
        for (int i = 0; i < mPages.size(); i++) {
            // Neighbours are GONE here, while the library lays them out beside the current page so
            // they show during a drag.
            mPages.valueAt(i).view.setVisibility(mPages.keyAt(i) == mCurItem ? VISIBLE : GONE);
        }
    }

    private void makePage(int position, int count) {
        if (position < 0 || position >= count || mPages.get(position) != null) {
            return;
        }
        Page page = new Page();
        page.view = new FrameLayout(getContext());
        mPages.put(position, page);
        // Page views stay in page order among the children.
        addView(page.view, mPages.indexOfKey(position),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        page.object = mAdapter.instantiateItem(page.view, position);
    }

    private void destroyPage(int index) {
        Page page = mPages.valueAt(index);
        mAdapter.destroyItem(page.view, mPages.keyAt(index), page.object);
        mPages.removeAt(index);
        removeView(page.view);
    }

    /** The app's listener first, then the added ones. */
    private ArrayList<OnPageChangeListener> listeners() {
        ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
        if (mOnPageChangeListener != null) {
            listeners.add(mOnPageChangeListener);
        }
        listeners.addAll(mOnPageChangeListeners);
        return listeners;
    }
}
