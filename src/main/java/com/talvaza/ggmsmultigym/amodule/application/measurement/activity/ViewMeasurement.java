package com.talvaza.ggmsmultigym.amodule.application.measurement.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import c.i.b.t;
import c.i.b.x;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.binding.ActivityViewMeasurementBinding;
import com.talvaza.ggmsmultigym.measurement.Measurement;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DateUtils;

/**
 * Shows one measurement passed in through the intent: two photos, the member, dates and the
 * readings.
 */
public class ViewMeasurement extends AppCompatActivity {
    ActivityViewMeasurementBinding binding;
    Measurement.BodyMeasure measurement;
    String gymUrl = "";


    private void bindMeasurement() {
        // The photo path is the gym URL from preferences plus the stored file name; an empty gym
        // URL leaves a relative path.
        String measureImageUrl = gymUrl + "/upload/measure/" + measurement.primaryPhotoFile;

        x requestCreator = t.r(ViewMeasurement.this).m(measureImageUrl);
        requestCreator.m(R.drawable.progress_animation);
        // The first callback hides the spinner, the second shows it again; the spinner starts
        // hidden in onCreate.
        requestCreator.h(binding.primaryPhoto, new c.i.b.e_2() {
            @Override
            public void a() {
                binding.primaryPhotoProgress.setVisibility(View.GONE);
            }

            @Override
            public void b() {
                binding.primaryPhotoProgress.setVisibility(View.VISIBLE);
            }
        });

        String measureImageUrl2 = gymUrl + "/upload/measure/" + measurement.secondaryPhotoFile;

        x requestCreator2 = t.r(ViewMeasurement.this).m(measureImageUrl2);
        requestCreator2.m(R.drawable.progress_animation);
        requestCreator2.h(binding.secondaryPhoto, new c.i.b.e_2() {
            @Override
            public void a() {
                binding.secondaryPhotoProgress.setVisibility(View.GONE);
            }

            @Override
            public void b() {
                binding.secondaryPhotoProgress.setVisibility(View.VISIBLE);
            }
        });

        // The member id is shown in brackets straight after the name, with no space between them.
        binding.memberNameText.setText(measurement.memberName + "(" + measurement.memberId + ")");
        binding.readingOneText.setText(measurement.readingOne);
        binding.readingTwoText.setText(measurement.readingTwo);
        // Dates arrive as yyyy-MM-dd and are shown as dd MMM, yyyy, so 2023-04-05 becomes 05 Apr,
        // 2023.
        binding.measureDateText.setText(DateUtils.convertDateFormat(measurement.measureDate, "yyyy-MM-dd", "dd MMM, yyyy"));
        binding.readingThreeText.setText(measurement.readingThree);
        binding.readingFourText.setText(measurement.readingFour);
        binding.readingFiveText.setText(measurement.readingFive);
        binding.readingSixText.setText(measurement.readingSix);
        binding.readingSevenText.setText(measurement.readingSeven);
        binding.readingEightText.setText(measurement.readingEight);
        binding.readingNineText.setText(measurement.readingNine);
        binding.readingTenText.setText(measurement.readingTen);
        binding.readingElevenText.setText(measurement.readingEleven);
        binding.readingTwelveText.setText(measurement.readingTwelve);
        binding.readingThirteenText.setText(measurement.readingThirteen);
        binding.readingFourteenText.setText(measurement.readingFourteen);
        binding.readingFifteenText.setText(measurement.readingFifteen);
        binding.readingSixteenText.setText(measurement.readingSixteen);
        binding.readingSeventeenText.setText(measurement.readingSeventeen);
        binding.readingEighteenText.setText(measurement.readingEighteen);
        binding.readingNineteenText.setText(measurement.readingNineteen);
        binding.readingTwentyText.setText(measurement.readingTwenty);
        binding.readingTwentyOneText.setText(measurement.readingTwentyOne);
        binding.readingTwentyTwoText.setText(measurement.readingTwentyTwo);
        binding.readingTwentyThreeText.setText(measurement.readingTwentyThree);
        binding.readingTwentyFourText.setText(measurement.readingTwentyFour);
        binding.readingTwentyFiveText.setText(measurement.readingTwentyFive);
        binding.readingTwentySixText.setText(measurement.readingTwentySix);
        binding.readingTwentySevenText.setText(measurement.readingTwentySeven);
        binding.readingTwentyEightText.setText(measurement.readingTwentyEight);
        binding.readingTwentyNineText.setText(measurement.readingTwentyNine);
        binding.readingThirtyText.setText(measurement.readingThirty);
        binding.readingThirtyOneText.setText(measurement.readingThirtyOne);
        binding.secondDateText.setText(DateUtils.convertDateFormat(measurement.secondDate, "yyyy-MM-dd", "dd MMM, yyyy"));
        binding.readingThirtyTwoText.setText(measurement.readingThirtyTwo);
        // Reading seventeen appears twice on this screen; this second view shows the same value.
        binding.readingSeventeenRepeatText.setText(measurement.readingSeventeen);
        binding.readingThirtyThreeText.setText(measurement.readingThirtyThree);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        binding = (ActivityViewMeasurementBinding) DataBindingUtil.setContentView(this, R.layout.a_view_measurement);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        // The secure flag stops screenshots and hides the window contents in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setTitle("Your Measurement");


        binding.primaryPhotoProgress.setVisibility(View.GONE);
        binding.secondaryPhotoProgress.setVisibility(View.GONE);

        // The screen is bound only when the extra is present; without it the fields stay empty.
        if (getIntent().getSerializableExtra("membermeasureData") != null) {
            measurement = (Measurement.BodyMeasure) getIntent().getSerializableExtra("membermeasureData");
            if (measurement != null) {
                bindMeasurement();
            }
        }

        binding.primaryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo click handlers read the measurement without a check, so they depend on
                // the extra having been present.
                String imgUrl = gymUrl + "/upload/measure/" + measurement.primaryPhotoFile;
                Intent intentmemberMe = new Intent(ViewMeasurement.this, FullScreenActivity.class);
                intentmemberMe.putExtra("img", imgUrl);
                intentmemberMe.putExtra("name", measurement.memberName);
                startActivity(intentmemberMe);
            }
        });

        binding.secondaryPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = gymUrl + "/upload/measure/" + measurement.secondaryPhotoFile;
                Intent intentmemberMe = new Intent(ViewMeasurement.this, FullScreenActivity.class);
                intentmemberMe.putExtra("img", imgUrl);
                intentmemberMe.putExtra("name", measurement.memberName);
                startActivity(intentmemberMe);
            }
        });
    }

    /**
     * The up arrow in the action bar goes through the same back handling and just closes this
     * screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
