// Adapter: androidx.core.view.MenuItemCompat under the minified name b.h.m.j_2.
package b.h.m;

import android.view.MenuItem;
import android.view.View;
import androidx.core.view.MenuItemCompat;

public class j_2 {
    public static View a(MenuItem item) { return MenuItemCompat.getActionView(item); }
}
