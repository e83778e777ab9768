/*
 * Shows a gym member's plans, invoices, class bookings and training batch, each loaded from the
 * server with Volley and drawn into this fragment's views. onCreateView reads the gym and member
 * session values from two preference files, then starts three chains of requests: banner slides,
 * the gym plan list (followed by its invoices), and the batch list (followed by the member's own
 * batch). The radio group reloads plans for the chosen type, and the class type uses a separate
 * scheduling endpoint. Choosing a batch in the bottom sheet runs a cutoff check against the
 * batchChange hours saved by loadMemberBatch before updateBatch posts the change. Every request
 * goes through one lazily created queue that is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.member;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.amodule.application.scheduling.CalenderAct;
import com.talvaza.ggmsmultigym.batch.Batch;
import com.talvaza.ggmsmultigym.batch.BatchAdapter;
import com.talvaza.ggmsmultigym.member.adapter.InvoiceAdapter;
import com.talvaza.ggmsmultigym.member.adapter.InvoiceRecord;
import com.talvaza.ggmsmultigym.helper.AnimatedTextSlider;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.plan.MyPlanAdapter;
import com.talvaza.ggmsmultigym.plan.PlanItem;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBooking;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBookingAdapter;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;
import com.talvaza.ggmsmultigym.window.Login;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives two kinds of callback from its adapters: onItemAction(ClassBooking, String) from the
 * class list and onItemAction(Batch, String) from the batch sheet.
 */
public class MemberPlanFragment extends Fragment implements BatchAdapter.BatchClickListener, ClassBookingAdapter.ClassListener {

    RadioGroup planTypeGroup;
    RadioButton gymRadio;
    RecyclerView planRecycler, invoiceRecycler;
    ProgressDialog progressDialog;
    /**
     * Filled from shared preferences in onCreateView, with "" when a key is missing. They are
     * concatenated into the query strings of every request, so they must be set before any load
     * method runs.
     */
    String baseUrl, userId, userName, orgId, orgName, autoLogout = "", gymId, gymUrl;
    TextView noPlanView;
    ProgressBar progressBar;

    /**
     * Replaced with a new list on each gym or pt load. A response listener compares its own list
     * with this field so that a reply from an older load is ignored.
     */
    List<PlanItem> planList;
    MyPlanAdapter planAdapter;
    List<InvoiceRecord> invoiceList;
    InvoiceAdapter invoiceAdapter;
    SliderLayout slider;
    /**
     * Recreated for each banner row in loadSliders, so it holds at most one entry at a time.
     */
    HashMap<String, String> bannerMap = new HashMap<>();
    /**
     * Set to true once any slider row is flagged as a banner, and nothing in this class sets it
     * back to false. It decides whether the default slides are added.
     */
    boolean hasBanner=false;
    LinearLayout billLayout;
    CardView batchCard;
    TextView batchNameView, batchTimeView, batchChangeView;
    List<ClassBooking> classList;
    ClassBookingAdapter classAdapter;
    List<Batch> batchList;
    BatchAdapter batchAdapter;
    Button retryButton;
    /**
     * Number of hours before a batch starts after which the member can no longer switch to it. It
     * is set by loadMemberBatch and read by onItemAction(Batch, String), both for the check and
     * for the refusal message.
     */
    int batchChange = 0;
    BottomSheetDialog batchSheet;
    /**
     * Created on first use by getRequestQueue, and stopped in onDestroy only if it was created.
     */
    private RequestQueue requestQueue;

    public MemberPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Every request in this fragment goes through this queue. It is built from the application
     * context, so the queue does not hold on to the activity, but getActivity() must not be null
     * on the first call.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still waiting are not processed after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, hides the sections that depend on data, and starts the slider, plan and
        // batch loads. Each load shows its own section when its response arrives.
        View v = inflater.inflate(com.talvaza.benaras.R.layout.ufrag_plan, container, false);

        // "appSession" holds the gym-level values (base URL, gym id, gym site URL).
        // "userappSession" holds the logged-in member's identity and the auto-logout flag, and
        // checkExpiry clears that file.
        SharedPreferences intentPreferences = getActivity().getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = intentPreferences.getString("userBaseUrl", "");
        gymId = intentPreferences.getString("gymSubsID", "");
        gymUrl = intentPreferences.getString("userGymUrl", "");
        SharedPreferences userSession = getActivity().getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        userId = userSession.getString("userId", "");
        userName = userSession.getString("userName", "");
        orgId = userSession.getString("org_id", "");
        orgName = userSession.getString("org_name", "");
        autoLogout = userSession.getString("isAutoLogout", "");

        slider = (SliderLayout) v.findViewById(com.talvaza.benaras.R.id.top_slider);

        planTypeGroup = (RadioGroup) v.findViewById(com.talvaza.benaras.R.id.rg_plan_type);
        gymRadio = (RadioButton) v.findViewById(com.talvaza.benaras.R.id.rb_gym);
        RadioButton ptRadio = (RadioButton) v.findViewById(com.talvaza.benaras.R.id.rb_pt);

        // The change listener is attached only later, so this call does not start a load. The
        // first gym load comes from the explicit loadPlans("gym") below.
        gymRadio.setChecked(true);
        noPlanView = (TextView) v.findViewById(com.talvaza.benaras.R.id.tv_noplan);
        noPlanView.setVisibility(View.GONE);

        progressBar = (ProgressBar) v.findViewById(com.talvaza.benaras.R.id.pbar_plan);

        planRecycler = (RecyclerView) v.findViewById(com.talvaza.benaras.R.id.rv_myplan);
        planRecycler.setNestedScrollingEnabled(false);

        invoiceRecycler = (RecyclerView) v.findViewById(com.talvaza.benaras.R.id.rv_invoice);
        invoiceRecycler.setNestedScrollingEnabled(false);

        batchCard = (CardView) v.findViewById(com.talvaza.benaras.R.id.cv_batch);
        batchNameView = (TextView) v.findViewById(com.talvaza.benaras.R.id.tv_name);
        batchTimeView = (TextView) v.findViewById(com.talvaza.benaras.R.id.tv_time);
        batchChangeView = (TextView) v.findViewById(com.talvaza.benaras.R.id.tv_change);
        batchCard.setVisibility(View.GONE);

        billLayout = (LinearLayout) v.findViewById(com.talvaza.benaras.R.id.llbill);
        billLayout.setVisibility(View.GONE);

        loadSliders();

        // These two views are looked up in the host activity's layout, not in this fragment's
        // view, so the activity must provide btn_retry.
        LinearLayout internetNot = (LinearLayout) getActivity().findViewById(com.talvaza.benaras.R.id.internet_not);
        retryButton = (Button)getActivity().findViewById(com.talvaza.benaras.R.id.btn_retry);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Each tab hides the invoice section before reloading. The class tab never calls
        // loadInvoices, so its invoices stay hidden.
        planTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case com.talvaza.benaras.R.id.rb_gym:
                        billLayout.setVisibility(View.GONE);
                        loadPlans("gym");
                        break;
                    case com.talvaza.benaras.R.id.rb_pt:
                        billLayout.setVisibility(View.GONE);
                        loadPlans("pt");
                        break;
                    case com.talvaza.benaras.R.id.rb_class:
                        billLayout.setVisibility(View.GONE);
                        loadPlans("class");
                        break;
                }
            }
        });

        loadPlans("gym");

        // Passing an empty selected batch name loads the full batch list. When the list arrives,
        // it chains loadMemberBatch("add") to show or ask for the member's batch.
        loadBatches("");

        // Asks the server for the member's batch again in "update" mode, which opens the batch
        // sheet for each row returned, so the member can pick another batch.
        batchChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMemberBatch("update");
            }
        });

        return v;
    }

    /**
     * Loads the plan list for one type: "gym" and "pt" use my_plan.php and build PlanItem rows
     * with computed amounts, while "class" uses scheduling.php and builds ClassBooking rows. The
     * list and the empty message stay hidden and the spinner shows until a response or an error
     * arrives.
     */
    private void loadPlans(String type) {
        planRecycler.setVisibility(View.GONE);
        noPlanView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        if (type.equalsIgnoreCase("class")) {
            // Rebuilt on every class load. The calendar view later receives this same list.
            classList = new ArrayList<>();

            String planUrl = baseUrl + "/scheduling.php?type=view&gymid=" + gymId + "&org_id=" + orgId + "&m_id=" + userId;

            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(planUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    progressBar.setVisibility(View.GONE);
                    planRecycler.setVisibility(View.VISIBLE);
                    // A row that is missing any of the keys read below throws, and because
                    // classList.add is inside the try, that row is dropped.
                    for (int i = 0; i < response.length(); i++) {
                        ClassBooking classBooking = new ClassBooking();

                        try {
                            boolean futureClass = false;

                            JSONObject jsonObject = null;
                            jsonObject = response.getJSONObject(i);
                            // date_r is either a single date or a range written as start~end. For
                            // a range only the end date is tested, so a class whose range "A~B"
                            // has already started still counts as upcoming while B is in the
                            // future.
                            if (jsonObject.getString("date_r").contains("~")) {
                                String[] dateParts = jsonObject.getString("date_r").split("~");
                                String Current = dateParts[0];
                                String End = dateParts[1];

                                futureClass = isFuture(End);

                            } else {
                                futureClass = isFuture(jsonObject.getString("date_r"));
                            }

                            // Only classes that isFuture accepts (dates from tomorrow onward) are
                            // listed.
                            if (futureClass) {
                                classBooking.setClassId(jsonObject.getString("id"));
                                classBooking.setPlanName(jsonObject.getString("title"));
                                classBooking.setCategory(jsonObject.getString("cat_name"));
                                classBooking.setDateRange(jsonObject.getString("date_r"));
                                classBooking.setTime(jsonObject.getString("time_r"));
                                classBooking.setAvail(jsonObject.getString("left_limit"));
                                classBooking.setUsedLimit(jsonObject.getString("used_limit"));
                                classBooking.setAvailFitness(jsonObject.getString("subs_limit"));
                                classBooking.setAmount(jsonObject.getString("amt")); //Fees
                                classBooking.setStatus(jsonObject.getString("action"));
                                classBooking.setTrainer(jsonObject.getString("trainer_name"));

                                classList.add(classBooking);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new adapter is built from the finished list in "member" mode, with this
                    // fragment as the listener for booking and calendar actions.
                    classAdapter = new ClassBookingAdapter(getContext(), classList, MemberPlanFragment.this,"member");
                    planRecycler.setAdapter(classAdapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or parse failure the plan list stays hidden and the no-plan
                    // message is shown.
                    progressBar.setVisibility(View.GONE);
                    noPlanView.setVisibility(View.VISIBLE);
                    billLayout.setVisibility(View.GONE);
                }
            });
            getRequestQueue().add(jsonObjectRequest);
        } else {
            // The local list is captured by the listener below, and the field points to it so the
            // listener can tell whether it still belongs to the latest load.
            final List<PlanItem> plans = new ArrayList<>();
            planList = plans;

            String planUrl;
            // For a pt load in builds whose package name contains a particular marker, the request
            // goes to the gym site's /api path. All other loads use the session base URL.
            if(getActivity().getPackageName().contains("solitaire")&& type.equalsIgnoreCase("pt")){
                planUrl = gymUrl + "/api/my_plan.php?type=" + type + "&member_id=" + userId + "&gymid=" + gymId;
            }else{
                planUrl = baseUrl + "/my_plan.php?type=" + type + "&member_id=" + userId + "&gymid=" + gymId;
            }

            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(planUrl, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // If another gym or pt load has started since this request was sent, planList
                    // now points to that newer list. This stale reply then returns without
                    // touching the views.
                    if (plans != planList) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    planRecycler.setVisibility(View.VISIBLE);

                    // planList.add is outside the try, so a row that fails partway is still listed
                    // with whatever fields were set before the exception.
                    for (int i = 0; i < response.length(); i++) {
                        PlanItem planItem = new PlanItem();

                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            planItem.setId(jsonObject.getString("id"));
                            planItem.setPlanName(jsonObject.getString("plan_name"));
                            planItem.setStartDate(jsonObject.getString("start_date"));
                            planItem.setEndDate(jsonObject.getString("end_date"));
                            planItem.setInvoiceNo(jsonObject.getString("invoice_no"));
                            // Auto-logout checks only the first row of a gym load, and only when
                            // the session flag is "1" and the end date is not empty. checkExpiry
                            // can clear the session and close the activity.
                            if (autoLogout.equals("1") && i == 0 && type.equalsIgnoreCase("gym")) {
                                if(jsonObject.getString("end_date")!=null && !jsonObject.getString("end_date").isEmpty()) {
                                    checkExpiry(jsonObject.getString("end_date"));
                                }
                            }
                            // With tax_include "1" the plan amount already contains tax, so
                            // tax_amount is not added to the total below. A missing key counts as
                            // "0" (tax added on top).
                            String include="0";
                            if(jsonObject.has("tax_include")){
                                include=jsonObject.getString("tax_include").toString();
                            }
                            planItem.setTaxType(include);

                            // An empty value or the literal text "null" becomes "0". Any other
                            // value is parsed as a double and cut toward zero, so "1499.99"
                            // becomes "1499" before any total is computed. The next three amounts
                            // follow the same rule.
                            String p_amount=jsonObject.getString("plan_amount");
                            if(p_amount.equals("") || p_amount.equals("null")){
                                p_amount="0";
                            }else{
                                p_amount=String.valueOf((int)Double.parseDouble(p_amount));
                            }
                            String pay_amount=jsonObject.getString("paid_amount");
                            if(pay_amount.equals("") || pay_amount.equals("null")){
                                pay_amount="0";
                            }else{
                                pay_amount=String.valueOf((int)Double.parseDouble(pay_amount));
                            }
                            // Only gym plans carry an enrollment fee, so pt plans keep "0" and
                            // never read the key.
                            String enrollment="0";
                            if(type.equalsIgnoreCase("gym")) {
                                enrollment = jsonObject.getString("enrollment_fee");
                                if(enrollment.equals("") || enrollment.equals("null")){
                                    enrollment="0";
                                }else{
                                    enrollment=String.valueOf((int)Double.parseDouble(enrollment));
                                }
                            }
                            String tax_amount=jsonObject.getString("tax_amount");
                            if(tax_amount.equals("") || tax_amount.equals("null")){
                                tax_amount="0";
                            }else{
                                tax_amount=String.valueOf((int)Double.parseDouble(tax_amount));
                            }
                            String discount_amount=jsonObject.getString("discount_amount");
                            if(discount_amount.equals("") || discount_amount.equals("null")){
                                discount_amount="0";
                            }else{
                                discount_amount=String.valueOf((int)Double.parseDouble(discount_amount));
                            }
                            String final_amount="0";
                            String due_amount="0";
                            // Tax-inclusive total = plan + enrollment − discount. For example,
                            // plan 1000, enrollment 200, discount 100 and paid 1100 give a final
                            // of 1100 and a due of 0.
                            if(include.equalsIgnoreCase("1")){
                                final_amount=String.valueOf(Math.round(Double.parseDouble(p_amount)+Double.parseDouble(enrollment)-Double.parseDouble(discount_amount)));
                                due_amount=String.valueOf(Math.round(Double.parseDouble(final_amount)-Double.parseDouble(pay_amount)));
                                // A due from −2 up to 0 is shown as 0, so small overpayments are
                                // absorbed. For example, paid 1102 against a final of 1100 gives
                                // −2, which becomes 0, while paid 1110 leaves −10.
                                if(Integer.parseInt(due_amount)<=0 && (Integer.parseInt(due_amount)>=-2)){
                                    due_amount="0";
                                }
                                planItem.setDueAmount(due_amount);
                                planItem.setFinalAmount(final_amount);
                            }else{
                                // Tax-exclusive total = plan + tax + enrollment − discount. For
                                // example, plan 1000, tax 180, no enrollment or discount and paid
                                // 1000 give a final of 1180 and a due of 180.
                                final_amount=String.valueOf(Math.round(Double.parseDouble(p_amount)+Double.parseDouble(tax_amount)+Double.parseDouble(enrollment)-Double.parseDouble(discount_amount)));
                                due_amount=String.valueOf(Math.round(Double.parseDouble(final_amount)-Double.parseDouble(pay_amount)));
                                if(Integer.parseInt(due_amount)<=0 && (Integer.parseInt(due_amount)>=-2)){
                                    due_amount="0";
                                }
                                planItem.setDueAmount(due_amount);
                                planItem.setFinalAmount(final_amount);
                            }
                            planItem.setPlanAmount(p_amount);
                            planItem.setPaidAmount(pay_amount);
                            planItem.setTaxAmount(tax_amount);
                            planItem.setDiscountAmount(discount_amount);
                            planItem.setEnrollmentFee(enrollment);
                            // These keys are optional and are copied only when the server sends
                            // them, so the item keeps its defaults otherwise.
                            if (jsonObject.has("booking")) {
                                planItem.setChatFlag(jsonObject.getString("booking"));
                            }
                            if (jsonObject.has("trainer_id")) {
                                planItem.setTrainerId(jsonObject.getString("trainer_id"));
                            }
                            if (jsonObject.has("tp_id")) {
                                planItem.setTrainerPlanId(jsonObject.getString("tp_id"));
                            }
                            if (jsonObject.has("rating")) {
                                planItem.setRating(jsonObject.getString("rating"));
                            }
                            if (jsonObject.has("review")) {
                                planItem.setReview(jsonObject.getString("review"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        planList.add(planItem);
                    }

                    planAdapter = new MyPlanAdapter(getContext(), planList,"member");
                    planRecycler.setAdapter(planAdapter);


                    // Invoices are requested only while the fragment is still attached, and not in
                    // builds whose package name contains either of two markers. In those builds
                    // the invoice section stays hidden.
                    if(getActivity() != null && !getActivity().getPackageName().contains("lakeviewclub") && !getActivity().getPackageName().contains("assuredfitgym") ) {
                        loadInvoices(type);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    noPlanView.setVisibility(View.VISIBLE);
                    billLayout.setVisibility(View.GONE);
                }
            });

            getRequestQueue().add(jsonObjectRequest);
        }
    }
    
    /**
     * Lists the member's invoices for the same plan type. The bill header stays hidden unless at
     * least one invoice row arrives.
     */
    private void loadInvoices(String type) {
        billLayout.setVisibility(View.GONE);
        invoiceRecycler.setVisibility(View.VISIBLE);
        
        invoiceList = new ArrayList<>();

        String invoiceUrl = baseUrl + "/view_mem_invs.php?type=" + type + "&id=" + userId + "&gymid=" + gymId;

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(invoiceUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) 
            {
                for (int i = 0; i < response.length(); i++) 
                {
                    // Set inside the loop, so an empty response leaves the bill section hidden
                    // even though an empty adapter is still attached.
                    billLayout.setVisibility(View.VISIBLE);
                    
                    InvoiceRecord listData = new InvoiceRecord();
                    
                    try 
                    {
                        JSONObject jsonObject = response.getJSONObject(i);
                        listData.setId(jsonObject.getString("id"));
                        listData.setBillDate(jsonObject.getString("bill_date"));
                        listData.setInvoiceNo(jsonObject.getString("invoice_no"));
                        listData.setAmount(jsonObject.getString("paid_amount"));
                        // Each record carries the plan type so that the adapter can act on it for
                        // the right kind of plan.
                        listData.setPrintLabel("Print");
                        listData.setType(type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    invoiceList.add(listData);
                }
                invoiceAdapter = new InvoiceAdapter(getActivity(), invoiceList, orgId);
                invoiceRecycler.setAdapter(invoiceAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure both the header and the list are hidden.
                billLayout.setVisibility(View.GONE);
                invoiceRecycler.setVisibility(View.GONE);
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

  

    /**
     * Fetches the gym's slider rows and adds one slide for each row flagged p_banner "1". It falls
     * back to the two bundled slides when there are four rows or fewer, when no row is flagged, or
     * when the request fails.
     */
    private void loadSliders() {

        final String url = baseUrl + "/view_slider.php?gymid=" + gymId;
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                int count = response.length();
                int maxCount = 0;
                // Server slides are used only when more than four rows come back. For example, 5
                // rows give maxCount 1 and all five rows are then examined, while 4 rows give 0
                // and only the defaults are shown.
                if (count > 4) {
                    maxCount = (response.length() - 4);
                }

                if (maxCount > 0) {
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            final String name = jsonObject.getString("name");
                            String pbanner=jsonObject.getString("p_banner");
                            String heading=jsonObject.getString("heading");
                            String imgUrl = jsonObject.getString("image");
                            // Spaces in the file name are escaped so that the image URL under the
                            // gym site's slider folder can load.
                            imgUrl = imgUrl.replace(" ", "%20");
                            final String imageUrl = gymUrl + "/upload/slider/" + imgUrl;
                            if(pbanner.equalsIgnoreCase("1")){
                                hasBanner=true;
                                // The map is replaced for each banner row, so the inner loop adds
                                // exactly one slide, for this row.
                                bannerMap = new HashMap<>();
                                bannerMap.put(name, imageUrl);
                                for (final String key : bannerMap.keySet()) {
                                    AnimatedTextSlider textSliderView = new AnimatedTextSlider(getActivity());
                                    textSliderView.image(bannerMap.get(key));
                                    textSliderView.empty(com.talvaza.benaras.R.drawable.slider1);
                                    textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
                                    // Tapping a slide opens the full-screen viewer with this row's
                                    // image URL and name.
                                    textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView sliderView) {
                                            Intent i = new Intent(getActivity(), FullScreenActivity.class);
                                            i.putExtra("img", imageUrl);
                                            i.putExtra("name", key);
                                            getActivity().startActivity(i);
                                        }
                                    });
                                    // A row named "admin", or with no name, shows the organisation
                                    // name as its title. An empty heading shows the default
                                    // tagline from resources.
                                    String text1 = name;
                                    if (name.isEmpty() || name.equalsIgnoreCase("admin")) {
                                        text1 = orgName;
                                    }
                                    if (heading.isEmpty()) {
                                        heading = getString(com.talvaza.benaras.R.string.perfect_gym_solution);
                                    }
                                    textSliderView.bundle(new Bundle());
                                    textSliderView.getBundle().putString("title_extra", text1);
                                    textSliderView.getBundle().putString("desc_extra", heading);

                                    slider.addSlider(textSliderView);
                                }

                                // The same transformer, indicator, animation and 6000 ms duration
                                // are applied again for every banner row.
                                slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                                slider.setCustomAnimation(new DescriptionAnimation());
                                slider.setDuration(6000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!hasBanner){
                        loadDefaultSlider();
                    }

                } else {
                    loadDefaultSlider();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDefaultSlider();
            }
        });
        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Adds two bundled slides, each titled with the organisation name and the default tagline.
     * HashMap iteration order is unspecified, so their order is not fixed.
     */
    private void loadDefaultSlider() {
        HashMap<String, Integer> file_maps = new HashMap<>();

        file_maps.put("Gym 1", com.talvaza.benaras.R.drawable.slider1);
        file_maps.put("Gym 2", com.talvaza.benaras.R.drawable.slider2);

        for (String name : file_maps.keySet()) {
            AnimatedTextSlider textSliderView = new AnimatedTextSlider(getActivity());
            textSliderView.image(file_maps.get(name));
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("title_extra", orgName);
            textSliderView.getBundle().putString("desc_extra", getString(com.talvaza.benaras.R.string.perfect_gym_solution));

            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(6000);
    }

    /**
     * Compares the plan end date with today at day precision. Today is formatted as yyyy-MM-dd and
     * parsed back, which drops the time of day, so an end date equal to today still counts as
     * active.
     */
    private void checkExpiry(String end_date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date endDate = null;
        Date currentDate = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        java.util.Date currDate = null;
        try {
            endDate = format.parse(end_date);
            currDate = format.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if ((endDate.after(currDate)) || (endDate.equals(currDate))) {
            //if current day is before expiration date
        } else {
            //if current day is after expiration date
            Toast.makeText(getActivity(), "Your membership plan is expired!", Toast.LENGTH_SHORT).show();
            // An expired plan clears the whole member session file. The member is then sent to the
            // login screen with show=login, and the host activity is closed.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userappSession", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();

            Intent intent = new Intent(getActivity(), Login.class);
            intent.putExtra("show", "login");
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Returns true only for a yyyy-MM-dd date later than this moment. The parsed date is midnight
     * while the comparison uses the current time, so today's date gives false and tomorrow's gives
     * true. Text without "-" always gives false.
     */
    public boolean isFuture(String fDate) {
        java.util.Date date = null;
        java.util.Date dfdate = Calendar.getInstance().getTime();
        if (fDate.contains("-")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = formatter.parse(fDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(date.before(dfdate) || date.equals(dfdate)){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemAction(ClassBooking classBooking, String action) {
        if(action.equalsIgnoreCase("reqClass")) {
            // Booking waits for an explicit Yes. The dialog cannot be cancelled by tapping
            // outside, and No only closes it.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Confirm!")
                    .setMessage("Do you want to request for the " + classBooking.getPlanName() + " class?")
                    .setPositiveButton(getString(com.talvaza.benaras.R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            requestClass(classBooking);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        else if(action.equalsIgnoreCase("calView")) {
            // The calendar activity gets the whole filtered class list now shown, under
            // "ARRAYLIST" inside a bundle named "BUNDLE".
            Intent intent = new Intent(getActivity(), CalenderAct.class);
            Bundle args = new Bundle();
            args.putSerializable("ARRAYLIST",(Serializable)classList);
            intent.putExtra("BUNDLE",args);
            startActivity(intent);
        }
    }

    /**
     * Posts a subscription request for one class. All values go in the query string through
     * Uri.Builder, which encodes them, and the payment fields are sent empty. The progressDialog
     * field is shared with updateBatch, and each call replaces it.
     */
    public void requestClass(ClassBooking classBooking){
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(baseUrl + "/scheduling.php").buildUpon();

        builder.appendQueryParameter("type", "req_subs");
        builder.appendQueryParameter("m_id", userId);
        builder.appendQueryParameter("mem_id", userId);
        builder.appendQueryParameter("name", userName);
        builder.appendQueryParameter("email", "");
        builder.appendQueryParameter("phone", "");
        builder.appendQueryParameter("payment", "");
        builder.appendQueryParameter("payment_method", "");
        builder.appendQueryParameter("cheque_no", "");
        builder.appendQueryParameter("bank_name", "");
        builder.appendQueryParameter("cheque_date", "");
        builder.appendQueryParameter("card_no", "");
        builder.appendQueryParameter("online_payment_method", "");
        builder.appendQueryParameter("card_transaction_detail", "");
        builder.appendQueryParameter("transaction_detail", "");
        builder.appendQueryParameter("class_id", classBooking.getClassId());
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", orgId);

        String bookingUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, bookingUrl.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            // The server reports success as the text "false" in "error". Only then
                            // is the class list reloaded to show the new status, but the server's
                            // message is shown either way.
                            if (jsonObject.getString("error").equals("false")) {
                                loadPlans("class");
                                billLayout.setVisibility(View.GONE);
                            }
                            String message = jsonObject.getString("msg");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only closes the progress dialog, with no message to
                        // the member.
                        progressDialog.dismiss();
                    }
                }) {
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * In "update" mode it opens the batch sheet for each returned row. In any other mode it shows
     * the member's current batch, or opens the sheet when the member has none. Each row also
     * refreshes batchChange before the sheet can be used.
     */
    private void loadMemberBatch(String type){
        String url = baseUrl + "/member_batch.php?type=batch&id=" + userId + "&gymid=" + gymId + "&org_id="+orgId;

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String batchChg=jsonObject.has("batch_change")?jsonObject.getString("batch_change"):"0";
                        // This is reset for each row, so when several rows come back the last
                        // row's batch_change value is the one kept for onItemAction. Text that is
                        // not a number counts as 0 hours.
                        batchChange=0;
                        try {
                            batchChange=Integer.parseInt(batchChg);
                        }catch (NumberFormatException e){
                            batchChange=0;
                        }
                        if(type.equalsIgnoreCase("update")) {
                            showBatchSheet(batchChange,type);
                        } else{
                            String batchId="";
                            if(jsonObject.has("id")){
                                batchId = jsonObject.getString("id");
                            }
                            // An id that is absent, empty, the text "null" or "0" means no batch
                            // is assigned, so the card is hidden and the sheet asks the member to
                            // choose one.
                            if (batchId == null || batchId.equalsIgnoreCase("null") || batchId.isEmpty() || batchId.equalsIgnoreCase("0")) {
                                batchCard.setVisibility(View.GONE);
                                showBatchSheet(batchChange,type);
                            }else {
                                String batch = jsonObject.getString("batch");
                                String fromTime = jsonObject.getString("from_time");
                                String toTime = jsonObject.getString("to_time");
                                batchCard.setVisibility(View.VISIBLE);
                                batchNameView.setText(batch);
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

                                // A time of "00:00" is shown unchanged. Other times are converted
                                // from 24-hour to 12-hour form, for example 18:30 becomes 06:30 PM
                                // in an English locale.
                                if (fromTime.equalsIgnoreCase("00:00") || toTime.equalsIgnoreCase("00:00")){
                                    batchTimeView.setText(fromTime+" to "+toTime);
                                }else {
                                    try {
                                        Date fTime = sdf1.parse(fromTime);
                                        Date tTime = sdf1.parse(toTime);
                                        batchTimeView.setText(sdf.format(fTime) + " to " + sdf.format(tTime));
                                    } catch (ParseException e) {
                                        // A time that does not parse as HH:mm is shown as the
                                        // server sent it.
                                        batchTimeView.setText(fromTime + " to " + toTime);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A row missing batch, from_time or to_time hides the card.
                        batchCard.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                batchCard.setVisibility(View.GONE);
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Strict comparison, so equal times return false.
     */
    public static boolean isBefore(Date date1, Date date2) {
        return date1.before(date2);
    }

    /**
     * Current time of day in the device's default time zone, such as "15:30:45".
     */
    private String getCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        String currentTime = dateFormat.format(new Date());
        return currentTime;
    }

    /**
     * Loads all batches of the gym into batchList, which the bottom sheet displays. A row that
     * fails partway is still added with the fields set so far.
     */
    private void loadBatches(String selBatch){
        batchList = new ArrayList<>();

        String batchUrl = baseUrl+"/batch_list.php?gymid="+gymId+"&org_id="+orgId;

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(batchUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Batch profIC = new Batch();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        profIC.setId(jsonObject.getString("id"));
                        profIC.setBatch(jsonObject.getString("batch"));
                        profIC.setLimit(jsonObject.getString("b_limit"));
                        profIC.setFromTime(jsonObject.getString("from_time"));
                        profIC.setToTime(jsonObject.getString("to_time"));
                        profIC.setAvailable(jsonObject.getString("available"));

                        if(selBatch.equalsIgnoreCase(jsonObject.getString("batch"))) {

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    batchList.add(profIC);
                }

                // The member's batch is requested only after the batch list is filled, so a sheet
                // opened by that reply lists every batch. If this request fails, the member's
                // batch card is never loaded.
                loadMemberBatch("add");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Each call inflates a new bottom sheet showing the current batchList. The adapter runs in
     * "memberlog" mode and reports the chosen batch to onItemAction(Batch, String). Only the
     * latest sheet is kept in batchSheet.
     */
    private void showBatchSheet(int batchChange,String type){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(com.talvaza.benaras.R.layout.btmsheet_batchlist, null);

        RecyclerView batchRecycler = (RecyclerView) sheetView.findViewById(com.talvaza.benaras.R.id.rv_batchlist);
        ProgressBar progressBar = (ProgressBar) sheetView.findViewById(com.talvaza.benaras.R.id.pbar_batch);
        // A local progress bar inside the sheet, separate from the plan list's bar. It is hidden
        // because the batch list is already loaded.
        progressBar.setVisibility(View.GONE);
        batchRecycler.setNestedScrollingEnabled(false);
        // Set the custom view to show in the bottom sheet
        batchAdapter = new BatchAdapter(getActivity(), batchList, MemberPlanFragment.this,"memberlog");
        batchRecycler.setAdapter(batchAdapter);
        batchSheet = new BottomSheetDialog(getActivity());
        batchSheet.setContentView(sheetView);
        batchSheet.show();
    }

    @Override
    public void onItemAction(Batch batch, String type) {
        // A start time of "00:00" is treated as not set, so the request is refused before any time
        // check.
        if (!batch.getFromTime().equalsIgnoreCase("00:00")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

            try {
                // Parsing only HH:mm puts the start on the formatter's fixed base date, which is
                // what allows it to be compared with the current time parsed the same way.
                Date date = dateFormat.parse(batch.getFromTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The cutoff is the batch start moved back by batchChange hours. Example: a start
                // of 18:00 with batchChange 2 gives a cutoff of 16:00. A request at 15:30 goes
                // through; one at 16:00 or later is refused. Whole days count as none, so a
                // batch_change of 24 allows any time before the start.
                calendar.add(Calendar.HOUR, -(batchChange % 24));

                String start = "" + getCurrentTime();

                // The current time is parsed with "HH:mm" on the same base date as the batch
                // start, so a cutoff that falls on the previous day refuses every request. The
                // seconds in the current time are ignored because parsing stops after the minutes.
                Date startTime = dateFormat.parse(start);
                Date endTime = calendar.getTime();

                if (isBefore(startTime, endTime)) {
                    // Passing the cutoff check sends the change to the server at once, with no
                    // confirmation step.
                    updateBatch(batch.getId());
                } else {
                    Toast.makeText(getActivity(), "You can only request in for this batch before " + batchChange + " hours of start timing of the batch on the same date.", Toast.LENGTH_LONG).show();
                }

            } catch (ParseException e) {
            }
        }
        else{
            Toast.makeText(getActivity(),"Batch not available right now, Batch start time not updated by the administrator.",Toast.LENGTH_SHORT).show();
           }
    }

    /**
     * Posts the member's new batch id. On success the host activity is closed and UserHome is
     * started, so the screens are rebuilt with the new batch.
     */
    private void updateBatch(String batchId) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(baseUrl + "/member_batch.php").buildUpon();
        builder.appendQueryParameter("type", "batch_upd");
        builder.appendQueryParameter("id", userId);
        builder.appendQueryParameter("batch", batchId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id",orgId);
        String bookingUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, bookingUrl.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            String error = jsonObject.getString("error");
                            String message = jsonObject.getString("msg");
                            // The server's message is shown whether or not the update succeeded.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            if (error.equals("false")) {
                                // finish() only schedules the close, so getActivity() still
                                // returns the activity for building and starting the new intent.
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), UserHome.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only closes the progress dialog, and the current batch
                        // stays as it was.
                        progressDialog.dismiss();
                    }
                }) {
        };

        getRequestQueue().add(stringRequest);
    }
}
