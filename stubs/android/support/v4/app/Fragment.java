/*
 * Stand-in for the Android support library's Fragment: a plain object whose view comes from
 * onCreateView and is put into a container view by a FragmentManager, with the lifecycle calls
 * the app's fragments override (onActivityCreated, onResume, onStop, onDestroyView,
 * onSaveInstanceState).
 */
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** Set when the fragment is shown (or a dialog fragment is shown). */
    FragmentActivity mActivity;
    private Bundle mArguments;
    private View mView;
    private FragmentManager mChildFragmentManager;

    /** Between onResume and onStop; child fragments shown meanwhile are resumed at once. */
    boolean mResumed;

    /** Id of the container view the fragment is shown in (pager pages have none). */
    int mContainerId = View.NO_ID;

    /**
     * The activity this fragment was put in. It stays set after the fragment is removed, so late
     * callbacks of background work still find it.
     */
    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public final Resources getResources() {
        // With no activity this throws NullPointerException, unlike the support library, which
        // throws IllegalStateException.
        return mActivity.getResources();
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** The view made by onCreateView, or null while the fragment is not shown. */
    public View getView() {
        return mView;
    }

    /**
     * Manager for fragments shown inside this fragment's view (pager pages); they resume and stop
     * with this fragment and go away when its view does.
     */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mActivity, this);
        }
        return mChildFragmentManager;
    }

    /** Returns the fragment's view; the manager adds it to the container. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called right after onCreateView, once the view is in its container. */
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /** Called when the fragment's view is taken away, after onStop. */
    public void onDestroyView() {
    }

    /** Called when the activity saves its state and when a pager drops the page. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Creates the view into container and resumes the fragment when its host is resumed. */
    void performCreateView(FragmentActivity activity, ViewGroup container, Bundle savedState, boolean resume) {
        mActivity = activity;
        // onAttach and onCreate are never called here, unlike the support library.
        mView = onCreateView(activity.getLayoutInflater(), container, savedState);
        if (mView != null) {
            container.addView(mView);
        }
        onActivityCreated(savedState);
        if (resume) {
            performResume();
        }
    }

    void performResume() {
        if (!mResumed) {
            mResumed = true;
            onResume();
            if (mChildFragmentManager != null) {
                mChildFragmentManager.dispatchResume();
            }
        }
    }

    void performStop() {
        if (mResumed) {
            if (mChildFragmentManager != null) {
                mChildFragmentManager.dispatchStop();
            }
            mResumed = false;
            onStop();
        }
    }

    /** Stops the fragment, removes its child fragments and takes its view out of the container. */
    void performDestroyView() {
        performStop();
        if (mChildFragmentManager != null) {
            mChildFragmentManager.removeAll();
        }
        onDestroyView();
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    /** onSaveInstanceState, followed by the states of the child fragments. */
    void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
        if (mChildFragmentManager != null) {
            mChildFragmentManager.saveState(outState);
        }
    }
}
