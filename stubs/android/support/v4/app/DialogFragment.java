/*
 * Stand-in for the Android support library's DialogFragment: show() asks onCreateDialog for a
 * Dialog and shows it over the activity of the given manager.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    /** Creates the dialog with onCreateDialog(null) and shows it; the tag is not used. */
    public void show(FragmentManager manager, String tag) {
        // Unlike the library, nothing is added to the manager.
        mActivity = manager.getHost();
        onCreateDialog(null).show();
    }

    /** The dialog to show; by default a plain Dialog. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }
}
