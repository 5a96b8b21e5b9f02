/*
 * Stand-in for the Android support library's FragmentActivity: an Activity that holds a
 * FragmentManager for support fragments, passes its resume, stop and state saving on to them, and
 * lets back pop the fragment back stack first.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);

    /** Between onResume and onStop; fragments added meanwhile are resumed at once. */
    boolean mResumed;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        mFragments.dispatchResume();
    }

    @Override
    protected void onStop() {
        mResumed = false;
        mFragments.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.saveState(outState);
    }

    /** Pops the back stack when it has entries, otherwise finishes as an Activity does. */
    @Override
    public void onBackPressed() {
        if (mFragments.getBackStackEntryCount() > 0) {
            mFragments.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
