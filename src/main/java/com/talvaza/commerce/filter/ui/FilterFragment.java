/*
 * Builds a filter screen with two collapsible sections, each holding a list of range checkboxes
 * whose adapter writes the chosen bounds to its own preferences file. Done reads both files; if
 * any value is stored, it returns the values as extras on a RESULT_OK intent and finishes the
 * activity, and otherwise it shows a snackbar. Clear All empties both files. The preferences files
 * are the only link between the adapters and the Done handler, so stored values last across
 * openings of this screen until Clear All is pressed.
 */
package com.talvaza.commerce.filter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.filter.adapter.DiscountFilterAdapter;
import com.talvaza.commerce.filter.adapter.PriceFilterAdapter;
import com.talvaza.commerce.filter.adapter.PriceRange;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.content.res.AppCompatResources;

public class FilterFragment extends Fragment {

    /**
     * Static, so every instance shares these lists, and they are rebuilt each time the view is
     * created.
     */
    public static List<PriceRange> priceRanges;
    public static List<PriceRange> discountRanges;
    LinearLayout priceHeader, priceLayout, discountHeader, discountLayout;
    TextView priceText, discountText;
    Button clearAllButton, doneButton;
    RelativeLayout rootLayout;
    private RecyclerView priceRecyclerView;
    private PriceFilterAdapter priceAdapter;
    RecyclerView.LayoutManager priceLayoutManager;

    private RecyclerView discountRecyclerView;
    private DiscountFilterAdapter discountAdapter;
    RecyclerView.LayoutManager discountLayoutManager;

    /**
     * Must run after priceRecyclerView is assigned and given its layout manager, since it attaches
     * the adapter to that view.
     */
    private void setupPriceFilter() {
        priceRanges = new ArrayList<>();

        priceRanges.add(new PriceRange("Less than Rs 50", "0", "50"));
        // Lower bounds start one above the previous upper bound, e.g. "51" after "50", so
        // neighbouring ranges do not share an endpoint.
        priceRanges.add(new PriceRange("Rs 50 to Rs 200", "51", "200"));
        priceRanges.add(new PriceRange("Rs 200 to Rs 500", "201", "500"));
        priceRanges.add(new PriceRange("More than Rs 500", "501", "100000"));

        // The adapters cast this context to Activity and use it to open their preferences file.
        priceAdapter = new PriceFilterAdapter(getActivity(), priceRanges);
        priceRecyclerView.setAdapter(priceAdapter);

    }

    /**
     * Like setupPriceFilter, this needs discountRecyclerView to be assigned first.
     */
    private void setupDiscountFilter() {
        discountRanges = new ArrayList<>();

        discountRanges.add(new PriceRange("Less than Rs 50", "0", "50"));
        discountRanges.add(new PriceRange("Rs 50 to Rs 200", "51", "200"));
        discountRanges.add(new PriceRange("Rs 200 to Rs 500", "201", "500"));
        discountRanges.add(new PriceRange("More than Rs 500", "501", "100000"));

        discountAdapter = new DiscountFilterAdapter(getActivity(), priceRanges);
        discountRecyclerView.setAdapter(discountAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(LayoutIds.frag_refindby_c, container, false);
        rootLayout = view.findViewById(ResourceIds2.rel_main);

        clearAllButton = view.findViewById(ResourceIds2.btn_clearall);
        doneButton = view.findViewById(ResourceIds2.btn_done);

        priceHeader = view.findViewById(ResourceIds2.lin_price_header);
        priceLayout = view.findViewById(ResourceIds2.lin_price);
        priceText = view.findViewById(ResourceIds2.text_price);
        // Both section titles start with a down arrow; each header click then swaps the arrow and
        // text colour.
        Drawable downDrawable = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_down);
        priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);

        discountHeader = view.findViewById(ResourceIds2.lin_d_price_header);
        discountLayout = view.findViewById(ResourceIds2.lin_d_price);
        discountText = view.findViewById(ResourceIds2.text_d_price);
        Drawable discountDownDrawable = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_down);
        discountText.setCompoundDrawablesWithIntrinsicBounds(null, null, discountDownDrawable, null);

        priceRecyclerView = (RecyclerView) view.findViewById(ResourceIds2.price_recycler_view);
        // With nested scrolling off, the short list moves with the surrounding screen instead of
        // scrolling on its own.
        priceRecyclerView.setNestedScrollingEnabled(false);
        priceLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        priceRecyclerView.setLayoutManager(priceLayoutManager);
        setupPriceFilter();

        discountRecyclerView = (RecyclerView) view.findViewById(ResourceIds2.discount_recycler_view);
        discountRecyclerView.setNestedScrollingEnabled(false);
        discountLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        discountRecyclerView.setLayoutManager(discountLayoutManager);
        setupDiscountFilter();

        priceHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only when the section and all its ancestors are visible. A
                // hidden section gets the primary colour and a down arrow; an open section gets
                // green and an up arrow.
                if (priceLayout.isShown()) {
                    priceLayout.setVisibility(View.GONE);
                    priceText.setTextColor(getResources().getColor(ColorResources.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_down);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                } else {
                    priceLayout.setVisibility(View.VISIBLE);
                    priceText.setTextColor(getResources().getColor(ColorResources.Green));
                    Drawable img = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_up);
                    priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                }

            }
        });

        discountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the price header, applied to the discount section.
                if (discountLayout.isShown()) {
                    discountLayout.setVisibility(View.GONE);
                    discountText.setTextColor(getResources().getColor(ColorResources.colorPrimary));
                    Drawable img = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_down);
                    discountText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                } else {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setTextColor(getResources().getColor(ColorResources.Green));
                    Drawable img = AppCompatResources.getDrawable(getActivity(), ResourceIds.ic_arrow_up);
                    discountText.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                }

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences item = getActivity().getSharedPreferences("FilterPrice", Context.MODE_PRIVATE);
                SharedPreferences item2 = getActivity().getSharedPreferences("FilterDPrice", Context.MODE_PRIVATE);

                // Missing keys default to "", so an empty string means that file holds no
                // selection.
                String PValue_1 = item.getString("PValue_1", "");
                String PValue_2 = item.getString("PValue_2", "");

                String DPValue_1 = item2.getString("PDValue_1", "");
                String DPValue_2 = item2.getString("PDValue_2", "");

                // The snackbar appears only when both files are empty. If just one filter is set,
                // the other is sent as empty strings. For example, price 51 to 200 with no
                // discount returns "51", "200", "" and "".
                if (PValue_1.isEmpty() && PValue_2.isEmpty() && DPValue_1.isEmpty() && DPValue_2.isEmpty()) {
                    Snackbar.make(rootLayout, "You have not selected!",
                            Snackbar.LENGTH_LONG)
                            .show();
                } else {

                    Intent returnIntent = new Intent();
                    // "Filter" under "result" lets the caller tell this screen's result apart from
                    // the sort screen, which uses the same key for its codes.
                    returnIntent.putExtra("result", "Filter");
                    returnIntent.putExtra("PValue_1", PValue_1);
                    returnIntent.putExtra("PValue_2", PValue_2);

                    returnIntent.putExtra("PDValue_1", DPValue_1);
                    returnIntent.putExtra("PDValue_2", DPValue_2);


                    // setResult has to come before finish for the caller to receive the intent.
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();

                }
            }
        });

        // After both files are cleared, Done shows the snackbar until a range is clicked again.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences1 = getActivity().getSharedPreferences("FilterPrice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                editor1.clear();
                // Synchronous commit, so the cleared state is already on disk when this handler
                // returns.
                editor1.commit();

                SharedPreferences preferences2 = getActivity().getSharedPreferences("FilterDPrice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = preferences2.edit();
                editor2.clear();
                editor2.commit();

            }
        });
        return view;
    }
}
