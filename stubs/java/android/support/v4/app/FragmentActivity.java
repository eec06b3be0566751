// Stand-in for the support library's FragmentActivity: a framework Activity whose support
// FragmentManager hands on to the framework's one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
