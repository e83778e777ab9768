// Adapter: AppCompatActivity under the minified name androidx.appcompat.app.e_2 (a real AppCompatActivity).
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.n;

public class e_2 extends AppCompatActivity {
    public a_2 q0() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a_2(bar);
    }
    public void y0(Toolbar toolbar) { setSupportActionBar(toolbar); }
    public n g0() { return new n(getSupportFragmentManager()); }
    public boolean w0() { return super.onSupportNavigateUp(); }
    @Override public boolean onSupportNavigateUp() { return w0(); }
}
