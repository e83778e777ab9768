// Adapter: FragmentPagerAdapter under the minified name androidx.fragment.app.s (v = getItem, f = getCount, h = getPageTitle).
package androidx.fragment.app;

public abstract class s extends FragmentPagerAdapter {
    public s(n fm) { super(fm.manager); }
    public abstract Fragment v(int position);
    public abstract int f();
    public CharSequence h(int position) { return null; }
    @Override public Fragment getItem(int position) { return v(position); }
    @Override public int getCount() { return f(); }
    @Override public CharSequence getPageTitle(int position) { return h(position); }
}
