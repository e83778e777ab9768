/*
 * Shows one member's body measurement record as read-only text plus two photos, taken from the
 * "membermeasureData" intent extra. onCreate reads the gym URL from the "appSession" preferences,
 * keeps the window out of screenshots with FLAG_SECURE, hides both photo spinners and calls
 * bindMeasurement only when the extra is present. bindMeasurement loads both pictures with Picasso
 * from the gym's upload/measure folder and copies each reading into its bound view. Tapping either
 * photo opens FullScreenActivity with that photo's URL and the member's name.
 */
package com.talvaza.ggmsmultigym.amodule.application.measurement.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.binding.ActivityViewMeasurementBinding;
import com.talvaza.ggmsmultigym.measurement.Measurement;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DateUtils;

public class ViewMeasurement extends AppCompatActivity {
    ActivityViewMeasurementBinding binding;
    /**
     * Null until onCreate finds the intent extra; bindMeasurement and both photo click listeners
     * read it.
     */
    Measurement.BodyMeasure measurement;
    /**
     * Base address for photo URLs, empty until onCreate reads userGymUrl from the session.
     */
    String gymUrl = "";


    private void bindMeasurement() {
        // currentPic is appended as a file name under the gym's upload/measure path, and the
        // second photo below uses measurePic the same way.
        String measureImageUrl = gymUrl + "/upload/measure/" + measurement.currentPic;

        RequestCreator requestCreator = Picasso.with(ViewMeasurement.this).load(measureImageUrl);
        // Picasso shows this placeholder drawable inside the image view itself while the picture
        // loads.
        requestCreator.placeholder(R.drawable.progress_animation);
        // Both callbacks hide the spinner, on success and on failure; the spinner starts
        // hidden in onCreate.
        requestCreator.into(binding.primaryPhoto, new Callback() {
            @Override
            public void onError() {
                binding.primaryPhotoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                binding.primaryPhotoProgress.setVisibility(View.GONE);
            }
        });

        String measureImageUrl2 = gymUrl + "/upload/measure/" + measurement.measurePic;

        RequestCreator requestCreator2 = Picasso.with(ViewMeasurement.this).load(measureImageUrl2);
        requestCreator2.placeholder(R.drawable.progress_animation);
        requestCreator2.into(binding.secondaryPhoto, new Callback() {
            @Override
            public void onError() {
                binding.secondaryPhotoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                binding.secondaryPhotoProgress.setVisibility(View.GONE);
            }
        });

        // Shows the member's name followed directly by the member id in parentheses, with no space
        // between them.
        binding.memberNameText.setText(measurement.memberNameRecord + "(" + measurement.memberId + ")");
        // Readings are shown exactly as the record holds them, with no units or formatting added.
        binding.readingOneText.setText(measurement.chest);
        binding.readingTwoText.setText(measurement.waist);
        // Turns a year-month-day date string into day, short month name and year; the next-measure
        // date below is converted the same way.
        binding.measureDateText.setText(DateUtils.convertDateFormat(measurement.measureDate, "yyyy-MM-dd", "dd MMM, yyyy"));
        binding.readingThreeText.setText(measurement.thighs);
        binding.readingFourText.setText(measurement.arms);
        binding.readingFiveText.setText(measurement.calves);
        binding.readingSixText.setText(measurement.leftCalves);
        binding.readingSevenText.setText(measurement.rightCalves);
        binding.readingEightText.setText(measurement.thingLeft);
        binding.readingNineText.setText(measurement.thingRight);
        binding.readingTenText.setText(measurement.rightArm);
        binding.readingElevenText.setText(measurement.leftArm);
        binding.readingTwelveText.setText(measurement.leftNavelPoint);
        binding.readingThirteenText.setText(measurement.navelPoint);
        binding.readingFourteenText.setText(measurement.hip);
        binding.readingFifteenText.setText(measurement.thigh);
        binding.readingSixteenText.setText(measurement.midArm);
        binding.readingSeventeenText.setText(measurement.forearm);
        binding.readingEighteenText.setText(measurement.lean);
        binding.readingNineteenText.setText(measurement.shoulder);
        binding.readingTwentyText.setText(measurement.neck);
        binding.readingTwentyOneText.setText(measurement.fat);
        binding.readingTwentyTwoText.setText(measurement.height);
        binding.readingTwentyThreeText.setText(measurement.weight);
        binding.readingTwentyFourText.setText(measurement.notes);
        binding.readingTwentyFiveText.setText(measurement.duration);
        binding.readingTwentySixText.setText(measurement.visceralFat);
        binding.readingTwentySevenText.setText(measurement.upperAbs);
        binding.readingTwentyEightText.setText(measurement.rmCalories);
        binding.readingTwentyNineText.setText(measurement.goal);
        binding.readingThirtyText.setText(measurement.bodyAge);
        binding.readingThirtyOneText.setText(measurement.age);
        binding.secondDateText.setText(DateUtils.convertDateFormat(measurement.nextMeasure, "yyyy-MM-dd", "dd MMM, yyyy"));
        binding.readingThirtyTwoText.setText(measurement.bmr);
        binding.readingSeventeenRepeatText.setText(measurement.bmi);
        binding.readingThirtyThreeText.setText(measurement.trainer);

    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and returns to whichever screen opened it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Data binding sets the layout and returns the generated binding that every view access
        // below goes through.
        binding = (ActivityViewMeasurementBinding) DataBindingUtil.setContentView(this, R.layout.a_view_measurement);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Your Measurement");


        // Both spinners start hidden because the image views show the placeholder while they load.
        binding.primaryPhotoProgress.setVisibility(View.GONE);
        binding.secondaryPhotoProgress.setVisibility(View.GONE);

        // Fields are bound only when the extra exists and casts to a non-null record; otherwise
        // the views keep their layout defaults.
        if (getIntent().getSerializableExtra("membermeasureData") != null) {
            measurement = (Measurement.BodyMeasure) getIntent().getSerializableExtra("membermeasureData");
            if (measurement != null) {
                bindMeasurement();
            }
        }

        binding.primaryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the same currentPic URL used in bindMeasurement, so the full-screen
                // view opens the picture shown here.
                String imgUrl = gymUrl + "/upload/measure/" + measurement.currentPic;
                Intent intentmemberMe = new Intent(ViewMeasurement.this, FullScreenActivity.class);
                intentmemberMe.putExtra("img", imgUrl);
                intentmemberMe.putExtra("name", measurement.memberNameRecord);
                startActivity(intentmemberMe);
            }
        });

        binding.secondaryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = gymUrl + "/upload/measure/" + measurement.measurePic;
                Intent intentmemberMe = new Intent(ViewMeasurement.this, FullScreenActivity.class);
                intentmemberMe.putExtra("img", imgUrl);
                intentmemberMe.putExtra("name", measurement.memberNameRecord);
                startActivity(intentmemberMe);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like back, and returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
