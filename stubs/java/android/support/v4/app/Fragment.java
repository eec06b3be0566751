// Stand-in for the support library's Fragment, which the code calls in an obfuscated form that no
// registry serves. It hands on to the framework's android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
