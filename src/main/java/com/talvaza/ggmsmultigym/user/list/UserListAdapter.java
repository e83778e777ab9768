/*
 * Shows users in a RecyclerView in one of two modes chosen by the type string. "user" mode renders
 * detail rows with a photo and edit, delete and gym-assignment actions; any other value renders
 * single-choice radio rows. onCreateViewHolder loads session values from shared preferences into
 * fields that the holder constructor, binding and the gym-assignment request then read. Row
 * actions report through UserSelectionListener or open the gym dialog, whose submit posts the
 * chosen gym ids to the server. getFilter narrows items by name, searching allItems and leaving
 * allItems unchanged.
 */
package com.talvaza.ggmsmultigym.user.list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.AddUser;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements Filterable {
    /**
     * Rows currently shown; the filter replaces this list, so getItemCount and binding follow the
     * filtered rows.
     */
    private List<UserModel> items;
    /**
     * Full list that every search scans; an empty query makes items this same list again.
     */
    private List<UserModel> allItems;
    private Context context;
    ProgressDialog progressDialog;
    private UserSelectionListener listener;
    private RequestQueue requestQueue;
    /**
     * baseUrl, gymUrl, permission, gymSubsId and userId stay null until onCreateViewHolder reads
     * them from the appSession preferences; userType picks the row mode and layout.
     */
    String userType = "",baseUrl,gymUrl,permission,gymSubsId,userId;
    /**
     * Adapter position of the checked radio row; -1 means no row is checked, so every radio starts
     * unchecked.
     */
    private int selectedPosition = -1;
    /**
     * Comma-joined gym ids built by assignGyms and read later by the request's getParams.
     */
    String gymIds ="";


    /**
     * Keeps the given lists as passed, without copying them; type fixes the mode for every row,
     * for example "User" in any letter case selects detail rows.
     */
    public UserListAdapter(Context context, List<UserModel> items, List<UserModel> allItems,UserSelectionListener listener,String type) {
        this.context = context;
        this.items = items;
        this.allItems = allItems;
        this.listener = listener;
        this.userType = type;

    }
    // Callback for user row actions
    public interface UserSelectionListener {
        /**
         * Called with (id, name) on delete, with (id, "") on a radio pick and with ("", "") after
         * a successful gym assignment, so implementations must tell these cases apart by their
         * arguments.
         */
        void onUserSelected(String uid,String name);
    }


    /**
     * Opens a centered dialog that lists organizations for the given user and sends the chosen
     * ones on submit; animation is a window animation style resource.
     */
    private void showGymDialog(String userType, UserModel user, int animation) {
        View cView = View.inflate(context, R.layout.dialog_selectorg, null);
        // Clearing assignedGym first means the aGyms set read on submit holds only what was stored
        // after this dialog opened, not an earlier dialog's picks.
        SharedPreferences sp = context.getSharedPreferences("assignedGym",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        Dialog mBottomSheetDialog = new Dialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(cView);
        TextView submit = mBottomSheetDialog.findViewById(R.id.tv_submit);
        ProgressBar bar = mBottomSheetDialog.findViewById(R.id.pbar);
        RecyclerView recyclerView = mBottomSheetDialog.findViewById(R.id.rv_allorg);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        OrganizationLoader organizationLoader = new OrganizationLoader(context);
        // Hands the progress bar and the list to OrganizationLoader, along with the user's gym
        // name.
        organizationLoader.loadOrganizations(bar,recyclerView,userType,user.getGymName(),null);
        ImageView closeButton = mBottomSheetDialog.findViewById(R.id.closeDialogImg);
        closeButton.setOnClickListener(view -> mBottomSheetDialog.dismiss());
        submit.setOnClickListener(view -> {
            Set<String> myStrings = new HashSet<>();
            // A missing key yields an empty set, which still posts a request with gym_id ",".
            myStrings = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE).getStringSet("aGyms",new HashSet<String>());
            assignGyms(user.getId(),myStrings,mBottomSheetDialog);

        });
        // Window attributes are changed in place before show(), so the animation and center
        // gravity take effect when the dialog appears.
        WindowManager.LayoutParams wmlp = mBottomSheetDialog.getWindow().getAttributes();

        wmlp.windowAnimations = animation;
        wmlp.gravity = Gravity.CENTER;
        mBottomSheetDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.show();
    }

    /**
     * Posts the user's id and the selected gym ids to allot_gymid.php under baseUrl and shows a
     * progress dialog while waiting. The picker dialog closes as soon as the request is queued.
     */
    private void assignGyms(String id,Set<String> myStrings,Dialog dialog){
        List<String> strings = new ArrayList<>(myStrings);
        gymIds = "";
        // Each id gets a trailing comma; for a set holding 3 and 7, gymIds becomes "3,7," (order
        // follows the HashSet) and getParams sends gym_id ",3,7,".
        for (int i=0;i<strings.size();i++){ gymIds = gymIds + strings.get(i)+","; }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        String Url = baseUrl + "/allot_gymid.php".replaceAll(" ", "%20");

        StringRequest request = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject parseJson = jsonParser.parseJson();
                        try {
                            // The server signals success with error equal to the string "false";
                            // the msg is then shown and the listener gets empty arguments.
                            if (parseJson.getString("error").equals("false")) {
                                String success = parseJson.getString("msg");
                                Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
                                 if (listener != null) listener.onUserSelected("", "");
                            }
                            else {
                                // Any other error value shows error_msg; a missing key throws
                                // JSONException, which is caught below and shows no message.
                                String error = parseJson.getString("error_msg");
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server failure closes the progress dialog and shows a fixed
                        // message.
                        progressDialog.dismiss();
                        Toast.makeText(context, "Could not assign gyms, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> imageParams = new HashMap<>();
                imageParams.put("id", id);
                imageParams.put("table_name", "admin");
                // Strips ",null" sequences from the joined ids and adds a leading comma, so the
                // value is wrapped in commas on both sides.
                imageParams.put("gym_id", "," + gymIds.replaceAll(",null", ""));
                imageParams.put("gymid", gymSubsId );
                imageParams.put("log_by", userId );
                return imageParams;
            }


        };
        // Each attempt times out after 50000 ms; retry rethrows the error, so a failed attempt is
        // not retried and goes straight to the error listener, whatever retry count is reported.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // The queue is created once from the application context and reused for later assignments.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
        // The picker closes at once; the result arrives later as a toast.
        dialog.dismiss();

    }





    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, @SuppressLint("RecyclerView") int position1) {
        final UserModel user = items.get(position1);
        if (userType.equalsIgnoreCase("user")){
            holder.nameView.setText(user.getName());
            holder.typeView.setText(user.getType());
            holder.mobileView.setText(user.getMobile());
            holder.usernameView.setText(user.getUsername());
            holder.assignedGymView.setText(user.getAssignedGym());
            holder.tidView.setText(user.getId());
            holder.addressView.setText(user.getAddress());
            user.getStatus();
            String userUrl;
            // A non-empty image name loads the photo from gymUrl/upload/user/<name>; an empty name
            // goes straight to the gender drawable.
            if (!user.getImageName().equals("")) {
                userUrl = gymUrl + "/upload/user/" + user.getImageName();
                RequestCreator creator=Picasso.with(context).load(userUrl);
                creator.transform(new CircleTransformation());
                // Both caches are bypassed, so a changed photo under the same file name appears on
                // the next bind.
                creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                creator.networkPolicy(NetworkPolicy.NO_CACHE);
                creator.placeholder(R.drawable.progress_animation);


                creator.into(holder.userImage, new Callback() {
                    @Override
                    public void onSuccess() { }
                    @Override
                    public void onError() {
                        if (user.getGender().equalsIgnoreCase("male")) {
                            RequestCreator creator1=Picasso.with(context).load(R.drawable.male_member);
                            creator1.transform(new CircleTransformation());
                            creator1.into(holder.userImage);
                        } else if (user.getGender().equalsIgnoreCase("female")) {
                            RequestCreator creator1=Picasso.with(context).load(R.drawable.female_member);
                            creator1.transform(new CircleTransformation());
                            creator1.into(holder.userImage);
                        } else {

                            RequestCreator creator1 =Picasso.with(context).load(R.drawable.male_member);
                            creator1.transform(new CircleTransformation());
                            creator1.into(holder.userImage);
                        }
                    }
                });
            } else if (user.getGender().equalsIgnoreCase("male")) {
                RequestCreator creator1=Picasso.with(context).load(R.drawable.male_member);
                creator1.transform(new CircleTransformation());
                creator1.into(holder.userImage);
            } else if (user.getGender().equalsIgnoreCase("female")) {
                RequestCreator creator1=Picasso.with(context).load(R.drawable.female_member);
                creator1.transform(new CircleTransformation());
                creator1.into(holder.userImage);
            } else {
                RequestCreator creator1=Picasso.with(context).load(R.drawable.male_member);
                creator1.transform(new CircleTransformation());
                creator1.into(holder.userImage);
            }
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddUser.class);
                    // The whole UserModel is passed as a Serializable extra under uData.
                    intent.putExtra("uData",user);
                    context.startActivity(intent);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion itself is left to the listener, which receives the id and the name.
                    if (listener != null) listener.onUserSelected(user.getId(),user.getName());
                }
            });
            holder.assignButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gym picker in master mode for this row's user.
                    showGymDialog("master", user, R.style.DialogAnimation_2);
                }
            });


        }else {
            holder.radioButton.setText(user.getName());
            // Only the row at selectedPosition is checked; recycled holders are set explicitly so
            // a stale check does not carry over.
            if (position1 == selectedPosition){holder.radioButton.setChecked(true);}
            else {holder.radioButton.setChecked(false);}
          holder.radioButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // position1 is the position at bind time; rebinding every row after the change
                  // clears the previous pick, so clicking row 2 after row 0 leaves only row 2
                  // checked.
                  selectedPosition = position1;
                  notifyItemRangeChanged(0, items.size());
                  if (listener != null) listener.onUserSelected(user.getId(),"");
              }
          });
        }

    }


    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Session values are reloaded for every new holder and must be set before the holder is
        // built, because its constructor calls permission.contains.
        SharedPreferences sp = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sp.getString("userBaseUrl","");
        gymUrl = sp.getString("userGymUrl","");
        permission = sp.getString("userPermission","");
        gymSubsId = sp.getString("gymSubsID","");
        userId = sp.getString("userId","");
        // "user" mode inflates the detail row layout and any other type the radio row layout.
        if (userType.equalsIgnoreCase("user")){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usermgt, parent, false);
        }else{
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usermgt_rb, parent, false); }
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered items, not allItems.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<UserModel> result;
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<UserModel> filteredList = new ArrayList<>();
                    for (UserModel row : allItems) {
                        // Case-insensitive substring match on the name; the query "ra" keeps
                        // "Ravi" and "Sara" because "RAVI" and "SARA" both contain "RA".
                        if (row.getName().toUpperCase().contains(charString.toUpperCase()) || row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces items and redraws every row; allItems stays untouched for the next
                // search.
                items = (ArrayList<UserModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up only the views for the current mode; the views of the other mode stay null.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,typeView,mobileView,usernameView,assignedGymView,tidView,addressView;
        RadioButton radioButton;
        ImageView editButton,deleteButton,userImage,assignButton;



        public UserViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's context with the row's context, which later toasts, dialogs
            // and image loads use.
            context = itemView.getContext();
            if (userType.equalsIgnoreCase("user")){
                nameView = itemView.findViewById(R.id.u_name);
                typeView = itemView.findViewById(R.id.u_type);
                mobileView = itemView.findViewById(R.id.u_mobile);
                usernameView = itemView.findViewById(R.id.u_username);
                assignedGymView = itemView.findViewById(R.id.u_assGym);
                tidView = itemView.findViewById(R.id.tv_tid);
                addressView = itemView.findViewById(R.id.tv_address);
                userImage = itemView.findViewById(R.id.user_img);
                editButton = itemView.findViewById(R.id.iv_edit);
                deleteButton = itemView.findViewById(R.id.iv_delete);
                assignButton = itemView.findViewById(R.id.iv_assign);

                // edit/delete stay hidden unless the user has the matching permission
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // permission checkboxes
                CheckBox chk_master = itemView.findViewById(R.id.chk_master);
                CheckBox chk_view = itemView.findViewById(R.id.chk_view);
                CheckBox chk_edit = itemView.findViewById(R.id.chk_edit);
                CheckBox chk_delete = itemView.findViewById(R.id.chk_delete);
                CheckBox chk_print = itemView.findViewById(R.id.chk_print);
                CheckBox chk_user = itemView.findViewById(R.id.chk_user);
                CheckBox chk_enquiry = itemView.findViewById(R.id.chk_enquiry);
                CheckBox chk_membership = itemView.findViewById(R.id.chk_membership);
                CheckBox chk_trainer = itemView.findViewById(R.id.chk_trainer);
                CheckBox chk_attendance = itemView.findViewById(R.id.chk_attendance);
                CheckBox chk_ditmgt = itemView.findViewById(R.id.chk_ditmgt);

                CheckBox chk_measurement = itemView.findViewById(R.id.chk_measurement);
                CheckBox chk_exercise = itemView.findViewById(R.id.chk_exercise);
                CheckBox chk_dashboard = itemView.findViewById(R.id.chk_dashboard);
                LinearLayout llpermission = itemView.findViewById(R.id.llpermission);
                // Permission is matched as a comma-wrapped token, so ",edit_user,delete_user,"
                // shows both buttons while "edit_user" without surrounding commas shows neither.
                if(permission.contains(",edit_user,")) editButton.setVisibility(View.VISIBLE);
                if (permission.contains(",delete_user,"))deleteButton.setVisibility(View.VISIBLE);
            }else {
                // Radio mode needs only the name radio button.
                radioButton = itemView.findViewById(R.id.rb_uname);
            }

        }
    }
}
