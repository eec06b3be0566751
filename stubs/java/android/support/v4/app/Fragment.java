// Stand-in for the support library's Fragment, which registries serve only as an AAR that Maven puts
// on no class path. It hands on to the framework's android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
