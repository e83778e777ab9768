// Adapter: daimajia slider's DescriptionAnimation under the minified name com.daimajia.slider.library.a.b_2.
package com.daimajia.slider.library.a;

public class b_2 extends com.daimajia.slider.library.Animations.DescriptionAnimation {}
