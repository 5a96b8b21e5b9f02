/*
 * Stand-in for the Android support library's FragmentManager: keeps the fragments shown in an
 * activity (or inside a parent fragment's view), runs replace transactions at once and keeps the
 * back stack of those added to it.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    private final FragmentActivity mHost;
    /** The fragment whose child manager this is; null for the activity's manager. */
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment last put into the container with this id, or null. */
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    /**
     * Undoes the last transaction added to the back stack, at once: the fragments now in its
     * containers are removed and the ones it replaced are shown again, with new views.
     */
    public void popBackStack() {
        if (mBackStack.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = mBackStack.remove(mBackStack.size() - 1);
        for (int i = transaction.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = transaction.mOps.get(i);
            removeFromContainer(op.containerId);
            for (Fragment fragment : op.removed) {
                add(containerView(op.containerId), fragment, null);
            }
        }
    }

    FragmentActivity getHost() {
        return mHost;
    }

    /** Runs a committed transaction; returns its back stack index, or -1 when not kept. */
    int execute(FragmentTransaction transaction) {
        for (FragmentTransaction.Op op : transaction.mOps) {
            op.removed = removeFromContainer(op.containerId);
            add(containerView(op.containerId), op.fragment, null);
        }
        if (transaction.mAddToBackStack) {
            mBackStack.add(transaction);
            return mBackStack.size() - 1;
        }
        return -1;
    }

    /** Shows fragment in container, creating its view (with savedState) and resuming it if the host is. */
    void add(ViewGroup container, Fragment fragment, Bundle savedState) {
        mAdded.add(fragment);
        fragment.mContainerId = container.getId();
        boolean resumed = mParent == null ? mHost.mResumed : mParent.mResumed;
        fragment.performCreateView(mHost, container, savedState, resumed);
    }

    void remove(Fragment fragment) {
        mAdded.remove(fragment);
        fragment.performDestroyView();
    }

    void removeAll() {
        while (!mAdded.isEmpty()) {
            remove(mAdded.get(mAdded.size() - 1));
        }
    }

    void dispatchResume() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.performResume();
        }
    }

    void dispatchStop() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.performStop();
        }
    }

    /** Puts each shown fragment's saved state into outState. */
    void saveState(Bundle outState) {
        for (int i = 0; i < mAdded.size(); i++) {
            Bundle state = new Bundle();
            mAdded.get(i).performSaveInstanceState(state);
            outState.putBundle("android:support:fragment:" + i, state);
        }
    }

    private ArrayList<Fragment> removeFromContainer(int containerId) {
        ArrayList<Fragment> removed = new ArrayList<>();
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mContainerId == containerId) {
                remove(fragment);
                removed.add(fragment);
            }
        }
        return removed;
    }

    /** The container with this id: in the activity, or in the parent fragment's view. */
    private ViewGroup containerView(int containerId) {
        if (mParent == null) {
            // A missing container fails with NullPointerException, unlike the library's
            // IllegalArgumentException.
            return (ViewGroup) mHost.findViewById(containerId);
        }
        return (ViewGroup) mParent.getView().findViewById(containerId);
    }
}
