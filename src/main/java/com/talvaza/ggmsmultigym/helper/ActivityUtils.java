/*
 * Static helpers shared by activities: restarting an activity, choosing its theme from a saved
 * preference, and showing a custom short toast picked by a one-letter type code. applyTheme reads
 * the "sTheme" value from the "appSession" preferences. Android applies a theme set with setTheme
 * only to views created afterwards, so it belongs before the activity sets its content view.
 */
package com.talvaza.ggmsmultigym.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.toast.CustomToast;

public class ActivityUtils {

    // Method to restart the activity
    public static void restartActivity(Activity activity) {
        // Finishing first and then starting a fresh instance of the same class gives a restart.
        // The new Intent is built from the class alone, so extras from the original launch intent
        // are not carried over.
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }
    /**
     * Any non-empty noActionSet selects the NoActionBar variant. A missing "sTheme" counts as "0",
     * and numbers outside 0 to 3 fall to the default theme. A stored value that is not a number
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static void applyTheme(Activity activity, String noActionSet) {
        SharedPreferences sp = activity.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String sTheme = sp.getString("sTheme", "0");
        switch (Integer.parseInt(sTheme)) {
            case 0: // Default
                if (noActionSet.equals("")) {
                    activity.setTheme(R.style.AppTheme);
                } else {
                    activity.setTheme(R.style.AppThemeNoActionBar);
                }
                break;
            case 1: // Black
                if (noActionSet.equals("")) {
                    activity.setTheme(R.style.Black);
                } else {
                    activity.setTheme(R.style.BlackNoActionBar);
                }
                break;
            case 2: // Red
                if (noActionSet.equals("")) {
                    activity.setTheme(R.style.Red);
                } else {
                    activity.setTheme(R.style.RedNoActionBar);
                }
                break;
            case 3: // Green
                if (noActionSet.equals("")) {
                    activity.setTheme(R.style.Green);
                } else {
                    activity.setTheme(R.style.GreenNoActionBar);
                }
                break;
            default:
                if (noActionSet.equals("")) {
                    activity.setTheme(R.style.AppTheme);
                } else {
                    activity.setTheme(R.style.AppThemeNoActionBar);
                }
                break;
        }
    }
    /**
     * The type maps to the last makeText argument: "s" gives 1, "w" gives 2, "i" gives 0, and
     * anything else, such as "e", gives 3. A null type throws NullPointerException, because a
     * switch on a null String does.
     */
    public static void showToast(Context context, String msg, String type) {
        switch (type) {
            default:
                CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 3).show();
                break;
            case "s":
                CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 1).show();
                break;
            case "w":
                CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 2).show();
                break;
            case "i":
                CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 0).show();
                break;
        }
    }
}
