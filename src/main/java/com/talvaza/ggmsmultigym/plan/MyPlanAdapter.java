/*
 * Shows a list of PlanItem rows in a RecyclerView and lets a member rate a plan's trainer. Each
 * bind writes the plan name, reformatted dates and money fields, which are shown as "NA" depending
 * on the package name and user type. It also shows three icons only when the package name matches
 * and the plan's chat flag is "1". The rate icon opens a bottom sheet prefilled with the earlier
 * rating and review, and its submit button posts them with Volley to the gym URL stored in shared
 * preferences. The sheet's widgets and the dialog live in adapter fields that each new sheet
 * overwrites. The request queue is static and shared by every adapter instance.
 */
package com.talvaza.ggmsmultigym.plan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.fuzzproductions.ratingbar.RatingBar;
import com.talvaza.benaras.R;
import com.talvaza.commerce.json.JsonObjectParser;
import com.talvaza.ggmsmultigym.umodule.activity.PackAttandance;
import com.talvaza.ggmsmultigym.umodule.chat.activity.MChatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.PlanViewHolder> {
    /**
     * These sheet widgets are reassigned every time showReviewSheet runs, so they always refer to
     * the most recently opened sheet.
     */
    Button submitButton;
    ProgressBar submitProgress;
    EditText commentInput;
    RatingBar ratingBar;
    BottomSheetDialog bottomSheet;
    /**
     * Compared case-insensitively with "member" to decide whether money fields are masked.
     */
    String userType="";
    /**
     * Replaced by each view holder's item view context in the PlanViewHolder constructor, so it
     * ends up as the context of the last holder created.
     */
    private Context context;
    /**
     * Created lazily on the first submit from the application context and then reused by every
     * adapter instance.
     */
    private static RequestQueue requestQueue;
    private List<PlanItem> plans;

    public MyPlanAdapter(Context context, List<PlanItem> plans,String userType)
    {
        this.context = context;
        this.plans = plans;
        this.userType=userType;
    }


    /**
     * Posts the review to the gym base URL read from the "appSession" preferences; the button
     * stays hidden and the spinner stays visible until the success or error callback restores
     * them.
     */
    private void submitReview(String rating, String comment, String trainerId,String userId,final Button submitButton,final  ProgressBar submitProgress) {
        submitButton.setVisibility(View.GONE);
        submitProgress.setVisibility(View.VISIBLE);
        SharedPreferences preferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // A final local, so both callbacks dismiss this dialog even if a later sheet replaces the
        // field.
        final BottomSheetDialog sheet = bottomSheet;
        String gymUrl = preferences.getString("userGymUrl", "");
        String url = gymUrl + "/api/review_rating.php";

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // "msg" wins over "error_msg" when both exist; if neither is present, no
                        // toast appears, but the button is still restored and the sheet closed.
                        JsonObjectParser parser = new JsonObjectParser(response);
                        JSONObject jObj = parser.parse();

                        try {

                            if (jObj.has("msg")) {
                                String successObj = jObj.getString("msg");
                                Toast.makeText(context, successObj, Toast.LENGTH_SHORT).show();
                            } else if (jObj.has("error_msg")) {
                                String errorObj = jObj.getString("error_msg");
                                Toast.makeText(context, errorObj, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A JSON failure is only logged, and execution falls through so the UI
                            // is restored anyway.
                            e.printStackTrace();
                        }
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);

                        // Dismisses the sheet that was showing when the review was submitted.
                        sheet.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows no message; the user sees only the sheet closing
                        // and must reopen it to try again.
                        submitButton.setVisibility(View.VISIBLE);
                        submitProgress.setVisibility(View.GONE);

                        sheet.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are sent as the POST form body; "type" is always "add", and t_rating is an
                // integer string such as "4".
                Map<String, String> params = new HashMap<>();

                params.put("type", "add");
                params.put("t_rating", rating);
                params.put("t_id", trainerId);
                params.put("t_review", comment);
                params.put("u_id", userId);

                return params;
            }
        };

        // 50000 ms is used for both the timeout and the value getCurrentRetryCount() returns;
        // retry() rethrows, so a failed attempt is not retried.
        int timeoutMs = 50000;
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return timeoutMs;
            }

            @Override
            public int getCurrentRetryCount() {
                return timeoutMs;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // The application context keeps the shared queue from holding on to an activity context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * The earlier rating is applied only when it is not null, not the text "null" and not empty,
     * and the comment box is prefilled with the earlier review.
     */
    private void showReviewSheet(String trainerId,String userId,String rating,String review )
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.btmsheet_trainerrating_review, null);
        final TextView cancelTxt=(TextView)view.findViewById(R.id.tv_close);
        submitButton=view.findViewById(R.id.bttn_submit);
        submitProgress=view.findViewById(R.id.pbar_submit);
        commentInput=view.findViewById(R.id.ed_comment);
        ratingBar=view.findViewById(R.id.rating_bar);
        commentInput.setText(review);
        if(rating!=null && !rating.equalsIgnoreCase("null") && !rating.isEmpty())
        ratingBar.setRating(parseRating(rating));

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheet.dismiss();

            }
        });
        // The star value is truncated by the int cast, so 3.5 is sent as "3", unlike parseRating,
        // which rounds; the comment is trimmed.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rating=(int)ratingBar.getRating()+"";
                String comment=commentInput.getText().toString().trim();
                submitButton.setVisibility(View.GONE);
                submitProgress.setVisibility(View.VISIBLE);
                submitReview(rating,comment,trainerId,userId,submitButton,submitProgress);

            }
        });
        // The dialog is stored in the field before show, so the close listener, which reads the
        // field when clicked, dismisses this sheet.
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(view);
        bottomSheet.show();

    }
    /**
     * Rounds to the nearest whole star, so "3.6" gives 4.0 and "4.5" gives 5.0; text that does not
     * parse leaves the rating at 0.
     */
    private float parseRating(String ratingStr) {
        float rating = 0f;
        try {
            rating = Float.parseFloat(ratingStr);
        } catch (NumberFormatException e) {
        }
        return Math.round(rating);
    }

    /**
     * Converts yyyy-MM-dd text to "dd MMM, yyyy" using the default locale's month names; on a
     * ParseException it returns null.
     */
    public String formatDate(String dateString) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
        String parsedDate = null;

        Date date = null;
        try {
            date = sdf1.parse(dateString);
            parsedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDate;
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder planViewHolder, int i) {
        final PlanItem plan = plans.get(i);

        // The name and duration are concatenated, so a null duration appears as the text "(null)".
        planViewHolder.planName.setText(plan.getPlanName()+" ("+plan.getPlanDuration()+")");
        planViewHolder.startDate.setText(formatDate(plan.getStartDate()));
        planViewHolder.endDate.setText(formatDate(plan.getEndDate()));
        // The first matching branch masks all six money fields; the second masks five but keeps
        // the due amount; otherwise the tax field shows the amount and total as "amount/total".
        if(context.getPackageName().contains("harborfitness") && userType.equalsIgnoreCase("member"))
        {
            planViewHolder.planAmount.setText("NA");
            planViewHolder.paidAmount.setText( "NA");
            planViewHolder.taxAmount.setText("NA");
            planViewHolder.discountAmount.setText("NA");
            planViewHolder.finalAmount.setText("NA");
            planViewHolder.dueAmount.setText("NA");
        }
        else if(context.getPackageName().contains("assuredfitgym") && userType.equalsIgnoreCase("member"))
        {
            planViewHolder.planAmount.setText("NA");
            planViewHolder.paidAmount.setText( "NA");
            planViewHolder.taxAmount.setText("NA");
            planViewHolder.discountAmount.setText("NA");
            planViewHolder.finalAmount.setText("NA");
            planViewHolder.dueAmount.setText( plan.getDueAmount());

        }
        else
        {
            planViewHolder.planAmount.setText(plan.getPlanAmount());
            planViewHolder.paidAmount.setText(plan.getPaidAmount());
            planViewHolder.taxAmount.setText(plan.getTaxAmount()+"/"+plan.getTaxTotal());
            planViewHolder.dueAmount.setText(plan.getDueAmount());
           planViewHolder.discountAmount.setText(plan.getDiscountAmount());
            planViewHolder.finalAmount.setText(plan.getFinalAmount());

        }
        // Both branches set all three icons, because recycled holders would otherwise keep
        // visibility from an earlier plan; the flag must be exactly "1", ignoring case.
        if(context.getPackageName().contains("solitaire") && plan.getChatFlag()!=null && !plan.getChatFlag().equalsIgnoreCase("null")
        && plan.getChatFlag().equalsIgnoreCase("1"))
        {
            planViewHolder.liveChat.setVisibility(View.VISIBLE);
            planViewHolder.scanQr.setVisibility(View.VISIBLE);
            planViewHolder.rateThis.setVisibility(View.VISIBLE);
        }
        else
        {
            planViewHolder.liveChat.setVisibility(View.GONE);
            planViewHolder.scanQr.setVisibility(View.GONE);
            planViewHolder.rateThis.setVisibility(View.GONE);
        }

        // Any tax type other than "1", including null, shows the layout's default label.
        if("1".equalsIgnoreCase(plan.getTaxType()))
        {
            planViewHolder.taxType.setText("Tax Inc./Enrollment");
        }
        else
        {
            // Restores the label captured when the holder was created, undoing a "Tax
            // Inc./Enrollment" label written for an earlier plan.
            planViewHolder.taxType.setText(planViewHolder.defaultTaxType);
        }
        // Listeners are set again on every bind, so each one captures the plan at this position
        // rather than one from a recycled binding.
        planViewHolder.scanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PackAttandance.class);
                intent.putExtra("trainerId",plan.getTrainerId());
                intent.putExtra("trainerPlanId",plan.getTrainerPlanId());

                context.startActivity(intent);

            }
        });

        planViewHolder.liveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MChatActivity.class);
                intent.putExtra("chatId", plan.getTrainerId());
                intent.putExtra("chatHeader",plan.getChatHeader());
                context.startActivity(intent);

            }
        });

        planViewHolder.rateThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user id comes from the "userappSession" preferences, a different file from
                // the "appSession" file that holds the gym URL.
                SharedPreferences preferences = context.getSharedPreferences("userappSession", Context.MODE_PRIVATE);
                String userId = preferences.getString("userId", "");
                showReviewSheet(plan.getTrainerId(),userId,plan.getRating(),plan.getReview());

            }
        });

    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.uitem_myplan, viewGroup, false);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView planName,planAmount,startDate,endDate,taxAmount,dueAmount,paidAmount,discountAmount,finalAmount,taxType;
        public ImageView scanQr,liveChat,rateThis;
        private CharSequence defaultTaxType;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);

            // Changes adapter-wide state: every holder created overwrites the adapter's context.
            context = itemView.getContext();
            planName = itemView.findViewById(R.id.tv_planName);
            startDate=itemView.findViewById(R.id.tv_startDate);
            planAmount=itemView.findViewById(R.id.tv_planAmt);
            endDate=itemView.findViewById(R.id.tv_endDate);
            paidAmount=itemView.findViewById(R.id.tv_paidAmt);
            taxAmount=itemView.findViewById(R.id.tv_taxAmt);
            dueAmount=itemView.findViewById(R.id.tv_dueAmt);
            discountAmount=itemView.findViewById(R.id.tv_discAmt);
            finalAmount=itemView.findViewById(R.id.tv_finalAmt);
            taxType=itemView.findViewById(R.id.tv_taxType);
            // Captured before any bind changes the text, so it keeps the layout's own label for
            // onBindViewHolder to restore.
            defaultTaxType=taxType.getText();
            scanQr=itemView.findViewById(R.id.scan_qr);
            liveChat=itemView.findViewById(R.id.live_chat);
            rateThis=itemView.findViewById(R.id.rate_this);
        }
    }
}
