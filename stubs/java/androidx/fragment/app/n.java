// Adapter: FragmentManager under the minified name androidx.fragment.app.n; carries the real FragmentManager.
package androidx.fragment.app;

public class n {
    final FragmentManager manager;
    public n(FragmentManager manager) { this.manager = manager; }
}
