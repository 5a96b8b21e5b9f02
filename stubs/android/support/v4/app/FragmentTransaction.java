/*
 * Stand-in for the Android support library's FragmentTransaction: collects replace operations
 * and runs them at once on commit; with addToBackStack it becomes a back stack entry.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    /** One replace: fragment goes into the container, the fragments that were there are kept in removed. */
    static class Op {
        int containerId;
        Fragment fragment;
        ArrayList<Fragment> removed;
    }

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Removes the fragments shown in the container with this id and shows fragment there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        Op op = new Op();
        op.containerId = containerViewId;
        op.fragment = fragment;
        mOps.add(op);
        return this;
    }

    /** As replace(int, Fragment); the tag is not used. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return replace(containerViewId, fragment);
    }

    /** Keeps this transaction so that popBackStack (or back) undoes it; the name is not used. */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    /**
     * Runs the transaction immediately (not posted): the new fragments' views exist when this
     * returns. Returns the back stack index, or -1 when not added to the back stack.
     */
    public int commit() {
        // Runs at once here; the library's commit only schedules the transaction on the main
        // thread.
        return mManager.execute(this);
    }
}
