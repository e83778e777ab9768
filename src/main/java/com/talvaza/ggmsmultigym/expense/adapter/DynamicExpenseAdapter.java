/*
 * Edits a list of expense lines in place, each with a product name, an amount, a user spinner and
 * a "#n" serial label, in "view", "add" or "edit" mode. userList entries are "id~name" strings:
 * the spinner shows the names, and choosing one stores the id part on the row. Text watchers and
 * the spinner listener each replace the item at the row's position with a new ExpenseItem built
 * from the current product text, amount text and user, so the caller's list always holds what is
 * on screen. In view mode the fields are disabled and the spinner shows only the item's stored
 * user.
 */
package com.talvaza.ggmsmultigym.expense.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicExpenseAdapter extends RecyclerView.Adapter<DynamicExpenseAdapter.DynamicExpenseViewHolder> {

    /**
     * Shared by all rows and rebuilt on every bind outside view mode.
     */
    ArrayAdapter<String> spinnerAdapter;
    ArrayList<String> spinnerItems;
    private Context context;
    private List<ExpenseItem> items;
    /**
     * Checked without regard to case in most places, but the edit check when binding and the
     * divider check use equals, so only lowercase "edit" and "view" match there.
     */
    private String mode = "";

    /**
     * Each entry must contain "~", since index 1 of the split is read; an entry without it throws
     * ArrayIndexOutOfBoundsException when binding or searching.
     */
    ArrayList<String> userList;

    /**
     * Starts at -1 so row 0 animates, and only grows, so a row scrolled back into view or rebound
     * after a delete is not animated again.
     */
    private int lastAnimatedPosition = -1;

    public DynamicExpenseAdapter(Context context, List<ExpenseItem> items, String mode, ArrayList<String> userList) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.userList = userList;
    }

    // Animate item when it first appears
    private void animateEntry(View view, int position) {
        // e.g. binding rows 0, 1 and 2 animates each and leaves the value at 2; rebinding row 1
        // later does nothing because 1 is not greater than 2.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(DynamicExpenseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        animateEntry(holder.itemView, position);
        final ExpenseItem item = items.get(position);
        // Removing the previous watchers first keeps the setText calls below from firing them and
        // writing into the old position's item.
        holder.productEdit.removeTextChangedListener(holder.productWatcher);
        holder.amountEdit.removeTextChangedListener(holder.amountWatcher);
        holder.productEdit.setText(item.getItemName());
        holder.amountEdit.setText(item.getItemAmount());
        final int serial = position + 1;
        holder.categoryView.setText("#"+serial);

        if (mode.equalsIgnoreCase("view")) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // Outside view mode the first row cannot be deleted, so the button keeps at least one
            // line in the list.
            if (position == 0) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        }

        if (mode.equalsIgnoreCase("view")) {
            // Setup user list
            ArrayList<String> userList = new ArrayList<>();
            userList.add(item.getUserName());
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, userList);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.userSpinner.setAdapter(spinnerAdapter);
        } else {
            spinnerItems = new ArrayList<>();
            // Names are added in userList order, so spinner index i matches userList.get(i) in the
            // selection listener.
            for (int i = 0; i < userList.size(); i++) {
                String spinnerItem = userList.get(i);
                String[] splitSpinnerItem = spinnerItem.split("~");
                spinnerItems.add(splitSpinnerItem[1]);
            }
            spinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, spinnerItems);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.userSpinner.setAdapter(spinnerAdapter);

            // findUserPosition returns -1 when the user is not in the list.
            int chosenUserPosition = findUserPosition(item.getUserName());
            // If user id is available set default user
            if(mode.equals("edit") && item.getUserId() != null && !item.getUserId().isEmpty()) {
                holder.userSpinner.setSelection(chosenUserPosition);
            } else if (chosenUserPosition >= 0) {
                // Keep a user chosen earlier when the row is bound again
                holder.userSpinner.setSelection(chosenUserPosition);
            }
            holder.userSpinner.setEnabled(true);
        }

        // Spinners also report the selection made by setSelection or by their first layout, so in
        // add or edit mode a row gets a user written even without a tap.
        holder.userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (mode.equalsIgnoreCase("add") || mode.equalsIgnoreCase("edit")) {
                    String spinnerItem = userList.get(i);
                    String[] parts = spinnerItem.split("~");
                    String product = holder.productEdit.getText().toString();
                    String amount = holder.amountEdit.getText().toString();
                    // Stores the id part as the row's user, e.g. "12~X" stores "12"; the new item
                    // keeps only product, amount and user, so fields such as userId on the old
                    // item are dropped.
                    items.set(position, new ExpenseItem(product, amount, "" + parts[0]));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle("Confirm?")
                        .setMessage("Do you want to Delete Item " + serial + " ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured when the row is bound. Removing here and
                                // calling notifyDataSetChanged() rebinds every row, which refreshes the captured
                                // positions and the "#n" labels.
                                items.remove(position);
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });

        // One watcher per field is kept on the holder and replaced on every bind, so only the
        // current position writes into items.
        holder.productWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String product = holder.productEdit.getText().toString();
                String amount = holder.amountEdit.getText().toString();
                // The row's current user (the constructor keeps it as userName) stays with the row.
                String spinnerUserId = items.get(position).getUserName();
                items.set(position, new ExpenseItem(product, amount, spinnerUserId));
            }
        };
        holder.productEdit.addTextChangedListener(holder.productWatcher);

        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String product = holder.productEdit.getText().toString();
                String amount = holder.amountEdit.getText().toString();
                // Same rebuild as the product watcher, so an edit in either field saves both texts
                // and the row's user together.
                String spinnerUserId = items.get(position).getUserName();
                items.set(position, new ExpenseItem(product, amount, spinnerUserId));
            }
        };
        holder.amountEdit.addTextChangedListener(holder.amountWatcher);

        // Only view mode touches the divider: it is hidden under the last row and shown under
        // every other row, which resets recycled rows.
        if(mode.equals("view")) {
            if (position == items.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches an entry by either its id or its name and returns the first hit, e.g. with
     * ["5~A","9~B"] both "9" and "B" give 1; null, empty or unmatched input gives -1.
     */
    private int findUserPosition(String user) {
        if (user == null || user.isEmpty()) return -1;
        for (int i = 0; i < userList.size(); i++) {
            String[] parts = userList.get(i).split("~");
            if (parts[0].equals(user) || parts[1].equals(user)) return i;
        }
        return -1;
    }

    @Override
    public DynamicExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_expence, parent, false);
        return new DynamicExpenseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Whether the fields are enabled is set once here from mode, which only the constructor
     * assigns.
     */
    public class DynamicExpenseViewHolder extends RecyclerView.ViewHolder {
        EditText productEdit, amountEdit;
        TextView categoryView;
        Spinner userSpinner;
        ImageView deleteButton;
        View divider;
        /**
         * Kept on the holder so the next bind can remove exactly these listeners before attaching
         * new ones.
         */
        TextWatcher productWatcher, amountWatcher;
        public DynamicExpenseViewHolder(View itemView) {
            super(itemView);
            productEdit = itemView.findViewById(R.id.et_product);
            amountEdit = itemView.findViewById(R.id.et_expamt);
            categoryView = itemView.findViewById(R.id.tv_ct);
            userSpinner = itemView.findViewById(R.id.sp_users);
            deleteButton = itemView.findViewById(R.id.iv_deleteitem);
            divider=itemView.findViewById(R.id.viewline);

            if (mode.equalsIgnoreCase("view")) {
                productEdit.setEnabled(false);
                amountEdit.setEnabled(false);
                userSpinner.setEnabled(false);
            } else {
                productEdit.setEnabled(true);
                amountEdit.setEnabled(true);
                userSpinner.setEnabled(true);
            }
        }
    }
}
