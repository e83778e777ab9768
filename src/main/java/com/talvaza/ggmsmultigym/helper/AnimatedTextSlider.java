package com.talvaza.ggmsmultigym.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvaza.benaras.R;

/**
 * Slide view that shows a title and description from its extras bundle and loops an animation on
 * each.
 */
public class AnimatedTextSlider extends BaseSliderView {
    public AnimatedTextSlider(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The layout holds the image, description and title views looked up below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.sliderlayout, null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        TextView description = v.findViewById(R.id.description);
        TextView title = v.findViewById(butterknife.R.id.title);

        // Both texts come from the bundle returned by getBundle(), under the keys "title_extra" and
        // "desc_extra".
        String sliderTitle = getBundle().getString("title_extra");
        description.setText(getBundle().getString("desc_extra"));
        title.setText(sliderTitle);
        // Load animations
        Animation animateDescription = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        Animation animateTitle = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);

        // Start animations
        description.startAnimation(animateDescription);
        title.startAnimation(animateTitle);

        // Set animation listeners for looping
        animateDescription.setAnimationListener(new DescriptionLoopListener(this, description, animateDescription));
        animateTitle.setAnimationListener(new TitleLoopListener(this, title, animateTitle));

        // bindEventAndShow(v, target) is handed the root view and the slide's image view before the view is
        // returned.
        bindEventAndShow(v,target);
        return v;
    }
}
