/*
 * Handles the first-page reply for the expense report and completes the report totals. Rows that
 * carry a "date" key become ExpenseItem entries in PLReport's list and update the expense total;
 * other rows only show a message. It then writes the expense and profit labels, attaches a new
 * adapter over the list and installs the load-more listener that later pages go through.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseItem;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExpensePageListener implements Response.Listener<JSONArray> {
    final PLReport owner;

    final String collectionType;

    final String range;

    ExpensePageListener(PLReport owner, String collectionType, String range) {
        this.owner = owner;
        this.collectionType = collectionType;
        this.range = range;
    }

    @Override
    public void onResponse(JSONArray response) {

        for (int i = 0; i < response.length(); i++) {
            try {

                JSONObject user = response.getJSONObject(i);
                // Only an accepted row makes the recycler visible, so the recycler stays hidden
                // when no row has "date".
                if(user.has("date")) {
                    owner.expenseRecycler.setVisibility(View.VISIBLE);
                    ExpenseItem item = new ExpenseItem();
                    item.setExpId(user.getString("exp_id"));
                    item.setGymId(user.getString("gym_id"));
                    String vdate = owner.formatDate(user.getString("date"));
                    item.setDate(vdate);
                    item.setDescription(user.getString("description"));
                    item.setAmount(user.getString("amount"));
                    item.setAttachment(null);

                    owner.expenseList.add(item);

                    // The fractional part is dropped: a total of "1250.75" gives 1250. The last
                    // accepted row's value wins.
                    owner.expenseTotal = (int) Double.parseDouble(user.getString("total"));
                }else{

                    // This message is shown once for each row without "date", not once per reply.
                    AddMember.showMessage(owner,"No Expanse Found","e");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        owner.expenseText.setText("Expense : " + owner.expenseTotal);
        // Profit is collection minus expense: a collectionTotal of "5000" and an expenseTotal of
        // 1200 show "3800".
        owner.profitText.setText("" + (Integer.parseInt(owner.collectionTotal) - owner.expenseTotal));
        owner.expenseAdapter = new ExpenseAdapter(owner, owner.expenseList, null, owner.expenseRecycler);
        owner.expenseRecycler.setAdapter(owner.expenseAdapter);
        owner.expenseAdapter.setLoadMoreListener(new ExpenseLoadMoreListener(this));
    }
}
