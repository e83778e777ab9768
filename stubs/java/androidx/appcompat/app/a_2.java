// Adapter: ActionBar under the minified name androidx.appcompat.app.a_2; hands the work to the real ActionBar.
package androidx.appcompat.app;

public class a_2 {
    private final ActionBar bar;
    a_2(ActionBar bar) { this.bar = bar; }
    public void G(CharSequence title) { bar.setTitle(title); }
    public void y(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
    public void B(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }
}
