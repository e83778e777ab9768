package com.talvaza.ggmsmultigym.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.g.a_2;
import com.talvaza.benaras.R;

/**
 * Slide view that shows a title and description from its extras bundle and loops an animation on
 * each.
 */
public class AnimatedTextSlider extends a_2 {
    public AnimatedTextSlider(Context context) {
        super(context);
    }

    @Override
    public View j() {
        // The layout holds the image, description and title views looked up below.
        View v = LayoutInflater.from(g()).inflate(R.layout.sliderlayout, null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        TextView description = v.findViewById(R.id.description);
        TextView title = v.findViewById(butterknife.R.id.title);

        // Both texts come from the bundle returned by f(), under the keys "title_extra" and
        // "desc_extra".
        String sliderTitle = f().getString("title_extra");
        description.setText(f().getString("desc_extra"));
        title.setText(sliderTitle);
        // Load animations
        Animation animateDescription = AnimationUtils.loadAnimation(a, R.anim.bounce);
        Animation animateTitle = AnimationUtils.loadAnimation(a, R.anim.fade_in);

        // Start animations
        description.startAnimation(animateDescription);
        title.startAnimation(animateTitle);

        // Set animation listeners for looping
        animateDescription.setAnimationListener(new DescriptionLoopListener(this, description, animateDescription));
        animateTitle.setAnimationListener(new TitleLoopListener(this, title, animateTitle));

        // b(v, target) is handed the root view and the slide's image view before the view is
        // returned.
        b(v,target);
        return v;
    }
}
