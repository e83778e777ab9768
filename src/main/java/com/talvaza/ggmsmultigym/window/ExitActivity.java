package com.talvaza.ggmsmultigym.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Closes the whole task: started on top of a cleared task, it finishes and removes that task.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }

    public static void exitApplication(Activity activity) {
        Intent intent = new Intent(activity, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
