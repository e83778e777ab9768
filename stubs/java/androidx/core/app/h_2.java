// Adapter: NavUtils under the minified name androidx.core.app.h_2.
package androidx.core.app;

import android.app.Activity;

public class h_2 {
    public static void e(Activity activity) { NavUtils.navigateUpFromSameTask(activity); }
}
