/*
 * Offers five sort options as radio buttons, each placed inside a row layout whose click checks
 * that button and unchecks the other four. Done maps the checked button to a short code under
 * "result", sets RESULT_OK and finishes the activity. If nothing is checked, Done shows a snackbar
 * and the screen stays open. The choice lives only in the buttons' checked state, so nothing
 * carries over between openings.
 */
package com.talvaza.commerce.filter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.google.android.material.snackbar.Snackbar;

public class SortFragment extends Fragment {

    Button clearAllButton, doneButton;
    RelativeLayout rootLayout;
    RadioGroup sortGroup;
    RadioButton priceLowHighButton, priceHighLowButton, alphaAscButton, alphaDescButton, percentHighButton;
    LinearLayout priceLowHighLayout, priceHighLowLayout, alphaAscLayout, alphaDescLayout, percentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(LayoutIds.frag_sortby_c, container, false);
        // Used as the anchor for the snackbar shown when Done is pressed with no option chosen.
        rootLayout = view.findViewById(ResourceIds2.rel_main);

        sortGroup = (RadioGroup) view.findViewById(ResourceIds2.rg_sort);
        // Starts with nothing checked, so Done refuses until a row is tapped.
        sortGroup.clearCheck();

        priceLowHighButton = (RadioButton) view.findViewById(ResourceIds2.rb_priceLH);
        priceHighLowButton = (RadioButton) view.findViewById(ResourceIds2.rb_priceHT);
        alphaAscButton = (RadioButton) view.findViewById(ResourceIds2.rb_alphaAZ);
        alphaDescButton = (RadioButton) view.findViewById(ResourceIds2.rb_alphaZA);
        percentHighButton = (RadioButton) view.findViewById(ResourceIds2.rb_percentHT);

        priceLowHighLayout = (LinearLayout) view.findViewById(ResourceIds2.priceLH);
        // Each row handler checks its own button and explicitly unchecks the other four, so any
        // row tap leaves exactly one option checked.
        priceLowHighLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceLowHighButton.setChecked(true);
                priceHighLowButton.setChecked(false);
                alphaAscButton.setChecked(false);
                alphaDescButton.setChecked(false);
                percentHighButton.setChecked(false);
            }
        });

        priceHighLowLayout = (LinearLayout) view.findViewById(ResourceIds2.priceHT);
        // Same pattern for high-to-low price: check this option and clear the rest.
        priceHighLowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceHighLowButton.setChecked(true);
                priceLowHighButton.setChecked(false);
                alphaAscButton.setChecked(false);
                alphaDescButton.setChecked(false);
                percentHighButton.setChecked(false);
            }
        });

        alphaAscLayout = (LinearLayout) view.findViewById(ResourceIds2.alphaAZ);
        // Ascending alphabetical row, with the same one-checked rule.
        alphaAscLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphaAscButton.setChecked(true);
                priceHighLowButton.setChecked(false);
                priceLowHighButton.setChecked(false);
                alphaDescButton.setChecked(false);
                percentHighButton.setChecked(false);
            }
        });

        alphaDescLayout = (LinearLayout) view.findViewById(ResourceIds2.alphaZA);
        // Descending alphabetical row, with the same one-checked rule.
        alphaDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphaDescButton.setChecked(true);
                priceHighLowButton.setChecked(false);
                priceLowHighButton.setChecked(false);
                alphaAscButton.setChecked(false);
                percentHighButton.setChecked(false);
            }
        });

        percentLayout = (LinearLayout) view.findViewById(ResourceIds2.percentHT);
        // Percentage row, which also clears the four other options.
        percentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                percentHighButton.setChecked(true);
                priceHighLowButton.setChecked(false);
                priceLowHighButton.setChecked(false);
                alphaAscButton.setChecked(false);
                alphaDescButton.setChecked(false);
            }
        });

        clearAllButton = view.findViewById(ResourceIds2.btn_clearall);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets through the RadioGroup instead of unchecking each button as the row
                // handlers do.
                sortGroup.clearCheck();
            }
        });

        doneButton = (Button) view.findViewById(ResourceIds2.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order. Because the row handlers keep at most one
                // button checked, the first match is the only one. The caller must match these
                // exact codes: "pLH", "pHT", "AZ", "ZA" and "disc".
                if (priceLowHighButton.isChecked()) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "pLH");
                    // The result is set before finish so it reaches the activity that started this
                    // screen.
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else if (priceHighLowButton.isChecked()) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "pHT");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else if (alphaAscButton.isChecked()) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "AZ");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else if (alphaDescButton.isChecked()) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "ZA");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else if (percentHighButton.isChecked()) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "disc");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else {
                    // No option is checked, so no result is set and the activity stays open.
                    Snackbar.make(rootLayout, "You have not selected any type of sorting!",
                            Snackbar.LENGTH_LONG)
                            .show();
                    // Keeps Done enabled so the user can press it again after choosing an option.
                    doneButton.setEnabled(true);
                }

            }
        });
        return view;
    }
}
