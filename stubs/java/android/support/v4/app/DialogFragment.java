// Stand-in for the support library's DialogFragment. It hands on to android.app.DialogFragment.
package android.support.v4.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    /** As in the support library, a dialog dismissed while its view is made is left alone. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
