/*
 * Shows one image in full screen, taking the image URL from the img extra and the title from the
 * name extra. Both caches are bypassed, so the image is always fetched fresh. A placeholder
 * appears while the image loads, and the back key and the up arrow both close the screen.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;

public class FullScreenActivity extends AppCompatActivity {
    ImageView imageView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_full_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imageView = (ImageView) findViewById(R.id.iv_full);
        Intent i = getIntent();
        String imgUrl = i.getStringExtra("img");
        String imgName = i.getStringExtra("name");
        getSupportActionBar().setTitle(imgName);
        // Both cache policies must be set on this same creator before into is called to take
        // effect.
        RequestCreator creator = Picasso.with(this).load(imgUrl);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.placeholder(R.drawable.progress_animation);
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // A failed load shows the naimage drawable in place of the placeholder.
                Picasso.with(FullScreenActivity.this).load(R.drawable.naimage).into(imageView);
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here lets the up arrow close the screen directly instead of going to a parent
        // activity.
        finish();
        return super.onSupportNavigateUp();
    }
}
