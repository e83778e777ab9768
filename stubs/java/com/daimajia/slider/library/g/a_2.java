// Adapter: daimajia slider's BaseSliderView (1.1.5) under the minified name com.daimajia.slider.library.g.a_2 (a real BaseSliderView).
package com.daimajia.slider.library.g;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public abstract class a_2 extends BaseSliderView {
    protected Context a;
    protected a_2(Context context) { super(context); a = context; }
    public abstract View j();
    @Override public View getView() { return j(); }
    public Context g() { return getContext(); }
    public Bundle f() { return getBundle(); }
    protected void b(View v, ImageView target) { bindEventAndShow(v, target); }
    public a_2 c(Bundle bundle) { bundle(bundle); return this; }
    public a_2 d(String description) { description(description); return this; }
    public a_2 e(int resId) { empty(resId); return this; }
    public a_2 k(int resId) { image(resId); return this; }
    public a_2 l(String url) { image(url); return this; }
    public a_2 p(f_2 type) { setScaleType(ScaleType.valueOf(type.name())); return this; }

    public enum f_2 { CenterCrop }
}
