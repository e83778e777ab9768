/*
 * Handles the first page of a fresh log load started by ULogHistory.loadLogs. It reveals the list
 * and turns each JSON row into a LogItem appended to the activity's logs. It then builds a new
 * LogAdapter and registers a LogScrollListener, which reaches the activity and userId through this
 * object for later pages.
 */
package com.talvaza.ggmsmultigym.amodule.application.userLog.activity;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.loghistory.LogAdapter;
import com.talvaza.ggmsmultigym.loghistory.LogItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LogPageListener implements Response.Listener<JSONArray> {
    final ULogHistory history;
    /**
     * The user whose logs were requested; LoadMoreTask reuses it for later pages.
     */
    final String userId;
    LogPageListener(ULogHistory uLogHistory, String userId) {
        this.history = uLogHistory;
        this.userId = userId;
    }

    @Override
    public void onResponse(JSONArray response) {
        history.logList.setVisibility(View.VISIBLE);
        history.historyProgress.setVisibility(View.GONE);
        for (int i = 0; i < response.length(); i++) {
            LogItem tmp = new LogItem();
            // A row missing any key is still added, holding only the fields set before the failing
            // key.
            try {
                JSONObject obj = response.getJSONObject(i);
                tmp.setId(obj.getString("id"));
                tmp.setPageName(obj.getString("page_name"));
                tmp.setActionType(obj.getString("action_type"));
                tmp.setLogTime(obj.getString("log_time"));
                tmp.setDetails(obj.getString("details"));
                tmp.setGymBranch(obj.getString("gym_branch"));
                tmp.setDevice(obj.getString("device"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            history.logs.add(tmp);
        }
        history.logAdapter = new LogAdapter(history,history.logs,history.logList);
        history.logList.setAdapter(history.logAdapter);
        history.logAdapter.setOnLoadMoreListener(new LogScrollListener(this));
    }
}
