/*
 * Handles each enqueued job by sending one broadcast with the fixed action YouWillNeverKillMe and
 * no extras.
 */
package com.talvaza.ggmsmultigym.amodule.application.notify;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public class MyJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

}
