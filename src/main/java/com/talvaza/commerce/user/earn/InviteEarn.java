/*
 * Shows the signed-in user's referral code and lets them share it. onCreate reads the code from
 * the App_Session preferences into referralCode and a text view. Tapping the share view builds a
 * plain-text send intent from that view's current text and opens a chooser. Back closes this
 * screen and starts MainActivity with a slide animation.
 */
package com.talvaza.commerce.user.earn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;

public class InviteEarn extends AppCompatActivity {
    String referralCode;
    /**
     * Back does not return to the previous screen: this activity finishes and MainActivity is
     * started fresh. The transition override follows startActivity so that it applies to that
     * launch.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_invite_earn_c);
        getSupportActionBar().setTitle(getString(StringResourceIds.refer_and_earn));

        SharedPreferences sharedPref = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        sharedPref.getString("id", "");
        referralCode = sharedPref.getString("user_RCode","");
        final TextView selfcode=findViewById(ResourceIds2.tv_selfcode);
        selfcode.setText(referralCode);
        TextView share=findViewById(ResourceIds2.tv_share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The code is read from the view at tap time and trimmed. When the preference is
                // missing it defaults to an empty string, so the shared text carries an empty code
                // rather than failing.
                String refer_code=selfcode.getText().toString().trim();
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringResourceIds.app_name));
                String sAux = "\nHey install the Sample Mart application and register with my,\n Referral Code : "
                        +refer_code+"\n https://play.google.com/store/apps/details?id="+getPackageName();
                i.putExtra(android.content.Intent.EXTRA_TEXT, ""+sAux);
                startActivity(Intent.createChooser(i, "Refer using"));

            }
        });

    }
}
