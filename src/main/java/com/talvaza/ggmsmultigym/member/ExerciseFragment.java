/*
 * Shows the signed-in member's exercise plans and opens a plan's video on request. onCreateView
 * reads the base URL and gym id from "appSession", reads the member id from "userappSession",
 * prepares the list and calls loadExercises. loadExercises sends one Volley GET for a JSON array
 * and maps each entry to an Exercise. The list goes into an ExerciseAdapter in "member" mode with
 * this fragment as its action listener. The adapter's actions come back through onAction, which
 * splits a "~"-joined string and starts PlayVideo with a title, URL and description.
 */
package com.talvaza.ggmsmultigym.member;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.talvaza.ggmsmultigym.amodule.application.exercise.activity.PlayVideo;
import com.talvaza.ggmsmultigym.exercise.adapter.Exercise;
import com.talvaza.ggmsmultigym.exercise.adapter.ExerciseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFragment extends Fragment implements ExerciseAdapter.OnExerciseActionListener {
    TextView emptyText;
    String userId;
    ProgressDialog progressDialog;
    String baseUrl, gymId;
    RecyclerView exerciseList;
    ExerciseAdapter exerciseAdapter;
    List<Exercise> exerciseItems;
    private RequestQueue requestQueue;

    /**
     * Created on first use and reused for later loads. It needs an attached activity, and
     * onDestroy stops it.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        return requestQueue;
    }

    /**
     * Each call replaces the list and the adapter, so reloading never duplicates rows. The dialog
     * shown here is dismissed in both listeners.
     */
    private void loadExercises() {
        // Initialize exercise list and progress dialog
        exerciseItems = new ArrayList<>();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // URL to fetch exercises
        String url = baseUrl + "/my_exersice.php?member_id=" + userId + "&gymid=" + gymId;

        // Make the network request to get exercise data
        JsonArrayRequest stringRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Dismiss progress dialog
                        progressDialog.dismiss();

                        // An entry that fails to parse is skipped, and the empty text is shown with
                        // the list.
                        for (int i = 0; i < response.length(); i++) {
                            // Exercise is added only after every field is read, so an entry
                            // missing a required key is dropped whole.
                            Exercise exercise = new Exercise();

                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                // id, category_name, category, workout and date are required,
                                // because getString throws on a missing key. workout_digital is
                                // optional and falls back to an empty file name.
                                exercise.setPlanId(jsonObject.getString("id"));
                                exercise.setName(jsonObject.getString("category_name"));
                                exercise.setWorkoutName( jsonObject.getString("category"));
                                exercise.setWorkout( jsonObject.getString("workout"));
                                exercise.setDate(jsonObject.getString("date"));

                                if(jsonObject.has("workout_digital"))
                                {
                                    exercise.setFileName( jsonObject.getString("workout_digital"));
                                }
                                else {
                                    exercise.setFileName( "");
                                }

                                exerciseItems.add(exercise);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                emptyText.setVisibility(View.VISIBLE);

                            }

                        }

                        // Set the adapter
                        exerciseAdapter = new ExerciseAdapter(getActivity(), exerciseItems, ExerciseFragment.this,"member");
                        // The adapter is created once after parsing, and this fragment receives
                        // its callbacks through onAction.
                        exerciseList.setAdapter(exerciseAdapter);

                        if (exerciseItems.isEmpty()) {
                            emptyText.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismiss progress dialog on error
                        progressDialog.dismiss();
                        emptyText.setVisibility(View.VISIBLE);
                        // Unlike the success path, a failed request also hides the list, so only
                        // the empty text remains.
                        exerciseList.setVisibility(View.GONE);
                    }
                });

        // Add the request to the queue
        queue().add(stringRequest);

    }


    /**
     * The mode string must carry at least three "~"-separated parts in the order title, video url,
     * description (which may be empty); fewer parts throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onAction(String actionId, String mode) {

       // The limit of -1 keeps trailing empty parts. "Title~url~" splits into three parts with an
       // empty description. Without -1 it would split into two parts, and words[2] would throw.
       String [] words =  mode.split("~", -1);

        String titleName = words[0];
        String videoUrl = words[1];
        String description = words[2];


        // PlayVideo reads these three extra keys: title_name, url_name and description.
        Intent intent = new Intent(getActivity(), PlayVideo.class);
        intent.putExtra("title_name", titleName);
        intent.putExtra("url_name", videoUrl);
        intent.putExtra("description", description);

        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ufrag_exercise, container, false);


        SharedPreferences gymSession = getActivity().getSharedPreferences("appSession",
                Context.MODE_PRIVATE);

        baseUrl = gymSession.getString("userBaseUrl", "");
        gymId = gymSession.getString("gymSubsID", "");

        SharedPreferences userSession = getActivity().getSharedPreferences("userappSession",
                Context.MODE_PRIVATE);

        userId = userSession.getString("userId", "");
        String userName = userSession.getString("userName", "");

        LinearLayout mainLL = (LinearLayout) view.findViewById(R.id.mainll);

        exerciseList = view.findViewById(R.id.rv_myExercise);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        exerciseList.setLayoutManager(mLayoutManager);

        emptyText = view.findViewById(R.id.tv_notfount);

        // Hidden at the start; only a parse failure, a failed request or an empty result shows it.
        emptyText.setVisibility(View.GONE);

        // Runs on every view creation, so returning to the fragment fetches the exercises again.
        loadExercises();


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null when no load ran, so only a queue that exists is stopped.
        if (requestQueue != null) requestQueue.stop();
    }

}
