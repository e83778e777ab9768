/*
 * Shows the signed-in member's diet plans. onCreateView reads the server base URL and gym id from
 * "appSession", reads the member id from "userappSession", prepares the list and calls loadDiet.
 * loadDiet sends one Volley GET that returns a JSON array, turns each entry into a Diet with eight
 * time/quantity/food slots and hands the result to a new DietAdapter. The empty-state text appears
 * when the request fails, when any entry fails to parse, or when nothing is added. onDestroy stops
 * the request queue if one was created.
 */
package com.talvaza.ggmsmultigym.member;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.diet.Diet;
import com.talvaza.ggmsmultigym.diet.DietAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietFragment extends Fragment {

    TextView emptyText;
    String userId;
    ProgressDialog progressDialog;
    String baseUrl, gymId;
    RecyclerView dietList;
    DietAdapter dietAdapter;
    List<Diet> dietItems;
    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use and reuses it after that. getActivity must be non-null, so
     * the fragment has to be attached when this runs.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        return requestQueue;
    }

    /**
     * Each call starts a fresh list and a fresh adapter, so a repeated load replaces the entries
     * instead of appending to them. The progress dialog is dismissed in both the success and the
     * error listener.
     */
    private void loadDiet() {

        dietItems = new ArrayList<>();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // The member and gym ids go into the query string as they are, with no encoding.
        String url = baseUrl + "/my_diet.php?member_id=" + userId + "&gymid=" + gymId;

        JsonArrayRequest stringRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The dialog is dismissed before parsing, so it closes even if every entry
                        // fails.
                        progressDialog.dismiss();

                        // An entry that fails to parse is skipped, and the empty text is shown
                        // alongside the list.
                        for (int i = 0; i < response.length(); i++) {

                            Diet diet = new Diet();

                            // Diet is added only at the end of this block. If any getString throws
                            // partway through, the partly filled object is dropped and the loop
                            // goes on to the next entry.
                            try {

                                JSONObject jsonObject = response.getJSONObject(i);

                                // getString throws JSONException for a missing key. That makes
                                // category, date, time to time6, qty to qty6, food to food6,
                                // comments and prescribed required. diet_digital, diet_desc and
                                // the seventh and eighth slots are optional.
                                diet.setCategoryName(jsonObject.getString("category"));

                                diet.setDate(jsonObject.getString("date"));

                                if(jsonObject.has("diet_digital"))
                                {
                                    diet.setImagePath( jsonObject.getString("diet_digital"));
                                }
                                else {
                                    diet.setImagePath( "");
                                }

                                // formatTime turns 24-hour "HH:mm" into 12-hour time with a
                                // marker, for example "14:05" becomes "2:05 PM" in an English
                                // locale.
                                diet.setTime1(formatTime(jsonObject.getString("time")));
                                diet.setQty1(jsonObject.getString("qty"));
                                diet.setFood1(jsonObject.getString("food"));

                                diet.setTime2(formatTime(jsonObject.getString("time2")));
                                diet.setQty2(jsonObject.getString("qty2"));
                                diet.setFood2(jsonObject.getString("food2"));

                                diet.setTime3(formatTime(jsonObject.getString("time3")));
                                diet.setQty3(jsonObject.getString("qty3"));
                                diet.setFood3(jsonObject.getString("food3"));

                                diet.setTime4(formatTime(jsonObject.getString("time4")));
                                diet.setQty4(jsonObject.getString("qty4"));
                                diet.setFood4(jsonObject.getString("food4"));

                                diet.setTime5(formatTime(jsonObject.getString("time5")));
                                diet.setQty5(jsonObject.getString("qty5"));
                                diet.setFood5(jsonObject.getString("food5"));

                                diet.setTime6(formatTime(jsonObject.getString("time6")));
                                diet.setQty6(jsonObject.getString("qty6"));
                                diet.setFood6(jsonObject.getString("food6"));

                                if(jsonObject.has("time7"))
                                {
                                    // A JSON null reaches getString as the text "null". formatTime
                                    // fails to parse it and returns "", and the ternaries below
                                    // also turn "null" quantity and food into "".
                                    diet.setTime7(formatTime(jsonObject.getString("time7")));
                                    diet.setQty7(jsonObject.getString("qty7").equals("null") ? "" : jsonObject.getString("qty7"));
                                    diet.setFood7(jsonObject.getString("food7").equals("null") ? "" : jsonObject.getString("food7"));

                                }
                                else {

                                    // When slot seven is absent, all three of its fields are set
                                    // to empty strings, so the adapter gets no null for them.
                                    diet.setTime7("");
                                    diet.setQty7("");
                                    diet.setFood7("");
                                }

                                if(jsonObject.has("time8"))
                                {
                                    diet.setTime8(formatTime(jsonObject.getString("time8")));
                                    diet.setQty8(jsonObject.getString("qty8").equals("null") ? "" : jsonObject.getString("qty8"));
                                    diet.setFood8(jsonObject.getString("food8").equals("null") ? "" : jsonObject.getString("food8"));

                                }
                                else {

                                    // Slot eight works the same way: an absent key leaves time,
                                    // quantity and food empty.
                                    diet.setTime8("");
                                    diet.setQty8("");
                                    diet.setFood8("");
                                }

                                diet.setComments(jsonObject.getString("comments"));
                                diet.setByName(jsonObject.getString("prescribed"));
                                diet.setDescription(jsonObject.has("diet_desc") ? jsonObject.getString("diet_desc") : "");

                                dietItems.add(diet);

                              
                            } catch (JSONException e) {
                                e.printStackTrace();
                                emptyText.setVisibility(View.VISIBLE);

                            }

                        }

                        // The adapter is built once after the loop, so the list shows every entry
                        // that parsed in a single update.
                        dietAdapter = new DietAdapter(getActivity(), dietItems);
                        dietList.setAdapter(dietAdapter);

                        if (dietItems.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();
                        // On a failed request no adapter is set, so the list stays empty and only
                        // the empty text shows.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                });

        queue().add(stringRequest);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ufrag_diet, container, false);


        // Missing preference keys read as empty strings, which then go straight into the request
        // URL.
        SharedPreferences gymSession = getActivity().getSharedPreferences("appSession",
                Context.MODE_PRIVATE);

        baseUrl = gymSession.getString("userBaseUrl", "");
        gymId = gymSession.getString("gymSubsID", "");

        SharedPreferences userSession = getActivity().getSharedPreferences("userappSession",
                Context.MODE_PRIVATE);

        userId = userSession.getString("userId", "");
        String userName = userSession.getString("userName", "");

        LinearLayout mainLL = view.findViewById(R.id.mainll);

        dietList = view.findViewById(R.id.rv_myDiet);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dietList.setLayoutManager(mLayoutManager);

        emptyText = view.findViewById(R.id.tv_notfount);

        // Hidden at the start; only a parse failure, a failed request or an empty result shows it.
        emptyText.setVisibility(View.GONE);

        // Runs on every view creation, so coming back to this fragment fetches the diets again.
        loadDiet();


        return view;
    }

    /**
     * Input must be "HH:mm", and output is "h:mm a" with the AM/PM marker from the default locale.
     * An empty string returns "" without parsing. A parse failure logs the stack trace and also
     * returns "".
     */
    public String formatTime(String timeStr) {

        if (timeStr.isEmpty() || timeStr == null) {
            return "";
        }

        // Define the input and output formats
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");

        try {
            // Parse the input time string
            Date date = inputFormat.parse(timeStr);

            // Format the date to the desired output format
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestQueue stays null when no load has run, so this check avoids creating a queue just
        // to stop it.
        if (requestQueue != null) requestQueue.stop();
    }


}
