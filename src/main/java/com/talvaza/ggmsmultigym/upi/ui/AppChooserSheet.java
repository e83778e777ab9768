/*
 * A bottom sheet listing the apps resolved for a payment intent through UpiAppAdapter, with a
 * cancel button wired to the caller's click listener. setCancelable(false) means Back and taps
 * outside do not close it. onCreateView inflates the layout and stores the RecyclerView;
 * onActivityCreated, which runs after it, attaches the layout manager and adapter to that view, so
 * this order is required.
 */
package com.talvaza.ggmsmultigym.upi.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.upi.UpiAppAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class AppChooserSheet extends BottomSheetDialogFragment {

    private final View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private Intent intent;
    private List<ResolveInfo> apps;
    private UpiAppAdapter adapter;

    /**
     * Stores the app list, intent and cancel listener for later use: the list and intent go to the
     * adapter in onActivityCreated, and the listener is attached to the cancel button in
     * onCreateView.
     */
    public AppChooserSheet(List<ResolveInfo> appList, Intent intent, View.OnClickListener clickListener) {
        this.apps = appList;
        this.intent = intent;
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Requires recyclerView, which is set in onCreateView.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UpiAppAdapter(getActivity(), apps, intent);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.apps_bottomsheet, viewGroup, false);
        setCancelable(false);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Only the caller's listener handles the cancel tap; the sheet does not dismiss itself
        // here.
        view.findViewById(R.id.cancelPaymentButton).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getTheme() {
        // Applies the app's bottom sheet dialog theme to this sheet.
        return R.style.BottomSheetDialogTheme;
    }

}
