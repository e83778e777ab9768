// Replacement for SearchableSpinner (com.toptoche.searchablespinnerlibrary, served by no registry): a Spinner whose touch opens a dialog listing the adapter's items with a search box; picking one selects it.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    /**
     * When no title has been set, the dialog here shows none, whereas the library's dialog falls
     * back to "Select Item" and uses "CLOSE" as its default button text.
     */
    private String title;
    private String positiveButton = "Close";

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getAdapter() != null) {
            final List<Object> items = new ArrayList<>();
            for (int i = 0; i < getAdapter().getCount(); i++) items.add(getAdapter().getItem(i));
            final ArrayAdapter<Object> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
            EditText search = new EditText(getContext());
            ListView list = new ListView(getContext());
            list.setAdapter(shown);
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(search);
            box.addView(list);
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(title).setView(box)
                    .setPositiveButton(positiveButton, null).create();
            search.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) { shown.getFilter().filter(s); }
                public void afterTextChanged(Editable s) {}
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                setSelection(items.indexOf(shown.getItem(position)));
                dialog.dismiss();
            });
            dialog.show();
        }
        return true;
    }
}
