/*
 * Groups two callback interfaces: one receives a fragment's created view with its saved state, the
 * other supplies the fragment for a pager position.
 */
package com.cynenex.SportzManager.Interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class MyGlobalInterfaces {

    public interface DefaultFragmentCallback {
        void onCreateViewCallback(View view, @Nullable Bundle savedInstanceState);
    }

    public interface DefaultStatePageAdapterCallback {
        Fragment onGetItemCallback(int position);
    }
}
