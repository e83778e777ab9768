/*
 * Shows workout plans in a RecyclerView, one card per Exercise, with a title, a formatted date, an
 * image or PDF from the gym's upload folder, optional HTML workout text and a two-column grid of
 * VideoAdapter tiles. Session values from the "appSession" SharedPreferences are read when each
 * view holder is built, and they decide which buttons show and which server URLs are used. With an
 * empty mode a card uses the items already stored in its Exercise. With any other mode it fetches
 * the gym's plans and keeps only the items whose ids appear in the exercise's workout string. Edit
 * opens AddExcersice, while delete and video taps go out through OnExerciseActionListener.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.exercise.activity.AddExcersice;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.helper.WebUrlActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the VideoClickListener for every nested VideoAdapter, so tile taps arrive at
 * onVideoSelected.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>  implements VideoAdapter.VideoClickListener {
/**
 * Empty means each card shows its stored items; any other value makes onBindViewHolder load the
 * plan from the server.
 */
String mode="";
    private List<Exercise> exercises;
    private Context context;
    /**
     * Static, so one Volley queue, created lazily from the application context, is shared by every
     * adapter instance.
     */
    private static RequestQueue requestQueue;
    /**
     * Filled from SharedPreferences in each ExerciseViewHolder constructor, so these hold nothing
     * until the first holder exists. A missing key gives an empty string.
     */
    String baseUrl,gymSubsId,permission,gymUrl;
    private OnExerciseActionListener listener;
    /**
     * Replaced by every server response, so the last response to arrive owns this reference.
     */
    List<Exercise> exercisePlans;
    /**
     * Wraps the HTML workout text before it goes to the WebView; the text replaces %s, with a
     * space on each side.
     */
    String workoutFormat= " %s ";

    public interface OnExerciseActionListener {

        /**
         * On delete this receives the plan id and the exercise name. On a video tap it receives an
         * empty id and a title~fileName~description string.
         */
        void onAction(String id, String mode);
    }

    public ExerciseAdapter(Context context, List<Exercise> exercises,OnExerciseActionListener listener) {
        this.context = context;
        this.exercises = exercises;
        this.listener=listener;
    }
    public ExerciseAdapter(Context context, List<Exercise> exercises,OnExerciseActionListener listener,String mode) {
        this.context = context;
        this.exercises = exercises;
        this.mode=mode;
        this.listener=listener;
    }
    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView title,date;

       ImageView editButton,deleteButton;
        RecyclerView videoList;
        LinearLayout actionLayout,dateLayout,workoutPicLayout;
        RelativeLayout videoLayout,workoutLayout;
        WebView workoutWebView;
        ImageView workoutImage;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this view's context, which the later
            // startActivity and Picasso calls then use.
            context = itemView.getContext();
            SharedPreferences sharedPreferences= context.getSharedPreferences("appSession",Context.MODE_PRIVATE);
            baseUrl= sharedPreferences.getString("userBaseUrl","");
            gymSubsId= sharedPreferences.getString("gymSubsID","");
            permission= sharedPreferences.getString("userPermission","");
            gymUrl=sharedPreferences.getString("userGymUrl","");
            title = itemView.findViewById(R.id.tv_excat);
            date=itemView.findViewById(R.id.tv_exerDate);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            videoList=itemView.findViewById(R.id.rv_videorv);
            actionLayout=itemView.findViewById(R.id.llaction);
            dateLayout=itemView.findViewById(R.id.llDate);
            videoLayout=itemView.findViewById(R.id.rl_video);
            workoutLayout=itemView.findViewById(R.id.rlworkout);
            workoutWebView=itemView.findViewById(R.id.wv_workout);
            workoutImage=itemView.findViewById(R.id.ivWorkout);
            workoutPicLayout=itemView.findViewById(R.id.llWorkoutPic);
            workoutPicLayout.setVisibility(View.GONE);
            WebSettings webSettings = workoutWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            editButton.setVisibility(View.GONE);deleteButton.setVisibility(View.GONE);
            // Permissions are matched with commas on both sides, so the stored string must contain
            // ,edit_workout, (or ,del_workout,) for a button to appear.
            if (permission.contains(",edit_workout,")){
                editButton.setVisibility(View.VISIBLE);
            }
            if (permission.contains(",del_workout,")){
                deleteButton.setVisibility(View.VISIBLE);
            }

            dateLayout.setVisibility(View.GONE);
            // An empty permission string hides the action row and shows the date row instead. Any
            // non-empty value keeps the date hidden.
            if (permission.equals("")){
                actionLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
            }
            // Both sections start hidden and become visible in onBindViewHolder only when they
            // have content.
            videoLayout.setVisibility(View.GONE);
            workoutLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_excercise, parent, false);
        return new ExerciseViewHolder(view);
    }
    /**
     * Fetches all exercise plans for the gym, finds the one whose workout_name matches, and lists
     * those of its items whose id is in the comma-separated workouts string. For example,
     * "{,12,15" loses its "{," and yields the ids 12 and 15. Only "{," is stripped, so any other
     * brace or space stays attached to an id and that id never matches.
     */
    private void loadExercisePlan(String workoutName, final ExerciseAdapter.ExerciseViewHolder holder, String workouts) {
        String replaced=workouts.replace("{,","");
        String[] id= replaced.split(",");
        List<String> selectedIds = new ArrayList<>();
        // A fresh tag marks this request on the row. If the holder is rebound before the response
        // arrives, the tag changes and the stale response is ignored at the first check.
        final Object requestTag = new Object();
        holder.itemView.setTag(requestTag);
        for (int i=0;i<id.length;i++){
            selectedIds.add(id[i]);
        }
        JsonArrayRequest request = new JsonArrayRequest(
                baseUrl+ "/view_exerciseplan.php?gymid=" + gymSubsId,
                (Response.Listener<JSONArray>) response -> {
                    if (holder.itemView.getTag() != requestTag) return;
                    exercisePlans = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject obj = response.getJSONObject(i);
                            // Only the first plan with a matching workout_name is used; the break
                            // after its items ends the scan.
                            if (workoutName.equals(obj.getString("workout_name"))) {
                                if (!obj.getString("workout").equals("")){

                                    holder.workoutLayout.setVisibility(View.VISIBLE);
                                    holder.workoutWebView.loadDataWithBaseURL(null,String.format(workoutFormat, obj.getString("workout")),"text/html","UTF-8",null);
                                }
                                JSONArray items = obj.getJSONArray("items");
                                for (int j = 0; j < items.length(); j++) {
                                    JSONObject item = items.getJSONObject(j);
                                    try {

                                        // One object is built per item and added on every matching
                                        // id, so an id repeated in the workouts string adds the
                                        // same object twice.
                                        Exercise exercise = new Exercise();
                                        for (int k=0;k<selectedIds.size();k++){
                                            if (selectedIds.get(k).equals(item.getString("id"))) {
                                                // An empty title or discription is shown as N/A. The
                                                // server key is spelled discription.
                                                if (item.getString("title").isEmpty()){
                                                    exercise.setTitle("N/A");
                                                }else {
                                                    exercise.setTitle(item.getString("title"));
                                                }
                                                exercise.setUrl(item.getString("url"));
                                                if (item.getString("discription").isEmpty()){
                                                    exercise.setDescription("N/A");
                                                }else {

                                                    exercise.setDescription(item.getString("discription"));
                                                }
                                                exercise.setId(item.getString("id"));
                                              exercisePlans.add(exercise);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // When nothing matched, the video section stays hidden, as onBindViewHolder
                    // left it.
                    if (exercisePlans==null|| exercisePlans.size()==0){
                    }else {
                        holder.videoLayout.setVisibility(View.VISIBLE);
                        // Member mode, with this adapter as the listener, so the tiles have no
                        // checkboxes and taps reach onVideoSelected.
                        VideoAdapter videoAdapter = new VideoAdapter(context, exercisePlans, this, "member");
                        holder.videoList.setAdapter(videoAdapter);
                    }
                }, (Response.ErrorListener) (VolleyError error) -> {
            // Any failed request shows an error message and leaves the row's sections hidden.
            AddMember.showMessage(context,"No Exercise Found","e");
        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(request);

    }
    /**
     * Converts yyyy-MM-dd text to the MMM dd, yyyy form, with the month name in the device's
     * default locale. It returns null if parsing fails, and the date view then receives null text.
     */
    public String formatDate(String inputDateStr) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = null;
        try {
            Date date = originalFormat.parse(inputDateStr);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = exercises.get(position);

        // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions fall back to the one-argument
        // fromHtml. The name may contain HTML markup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.title.setText(android.text.Html.fromHtml(exercise.getName(), android.text.Html.FROM_HTML_MODE_COMPACT));

        } else {
            holder.title.setText(android.text.Html.fromHtml(exercise.getName()));

        }
        // The file name is appended without any check, so a null file name yields a URL ending in
        // "null".
        String fileUrl=gymUrl+"/upload/workout/"+exercise.getFileName();
        // Any URL containing .pdf shows a PDF icon that opens the file in WebUrlActivity. Every
        // other URL is loaded as an image that opens full screen when tapped.
        if (fileUrl.contains(".pdf")){
            holder.workoutPicLayout.setVisibility(View.VISIBLE);
            holder.workoutImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf));
            holder.workoutImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, WebUrlActivity.class);
                    intent.putExtra("pdf",fileUrl);
                    intent.putExtra("title",exercise.getName());
                    context.startActivity(intent);
                }
            });
        }else {
            RequestCreator creator=Picasso.with(context).load(fileUrl);
            creator.placeholder(R.drawable.progress_animation);
            // The picture area appears only after the image loads, and it is hidden again if
            // loading fails.
            creator.into(holder.workoutImage, new Callback() {
                        @Override
                        public void onError() {
                        holder.workoutPicLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                        holder.workoutPicLayout.setVisibility(View.VISIBLE);
                        }

                    });
                    holder.workoutImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context, FullScreenActivity.class);
                            intent.putExtra("img",fileUrl);
                            intent.putExtra("name",exercise.getName());
                            context.startActivity(intent);
                        }
                    });

        }
        holder.date.setText(formatDate(exercise.getDate()));


        // A new layout manager and a cleared adapter on every bind keep a recycled row from
        // showing another exercise's videos or workout text.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,2);
        holder.videoList.setLayoutManager(gridLayoutManager);
        holder.workoutLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.videoList.setAdapter(null);
        if (mode.equals("")){
            // getWorkout must not be null here, because equals is called on it.
            if (!exercise.getWorkout().equals("")){
                holder.workoutLayout.setVisibility(View.VISIBLE);
                holder.workoutWebView.loadDataWithBaseURL(null, String.format(workoutFormat, exercise.getWorkout()),"text/html","UTF-8",null);
            }
            if (exercise.getItems()==null || exercise.getItems().size()==0){

            }else {
                // Only the first item's url is checked. If it is empty, no videos are shown even
                // when later items have urls.
                if (exercise.getItems().get(0).getUrl().equals("")){
                }else {
                    holder.videoLayout.setVisibility(View.VISIBLE);

                    VideoAdapter videoAdapter=new VideoAdapter(context, exercise.getItems(),this,"manage");
                    holder.videoList.setAdapter(videoAdapter);
                }

            }

        }else {
            // The workout string holds the selected item ids, which loadExercisePlan matches
            // against the server's items.
            loadExercisePlan(exercise.getWorkoutName(),holder,exercise.getWorkout());

        }
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AddExcersice.class);
                // The whole Exercise goes as a Serializable extra, so AddExcersice gets every
                // field, including the nested items.
                intent.putExtra("exData",exercise);
                context.startActivity(intent);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Delete passes the plan id, with the exercise name in the mode argument.
                    listener.onAction(exercise.getPlanId(),exercise.getName());
                }
            }
        });



    }
    @Override
    public void onVideoSelected(String exerciseId, String title,String fileName,String description) {
        listener.onAction("",title+'~'+fileName+'~'+description);
    }
    @Override
    public int getItemCount() {
        return exercises.size();
    }

}
