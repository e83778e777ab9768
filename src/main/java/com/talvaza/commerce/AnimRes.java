package com.talvaza.commerce;

/**
 * Anim resource ids read by the shop screens, as compile-time constants.
 */
public final class AnimRes {
  public static final int bottom_up = R.anim.bottom_up;

  public static final int shake = R.anim.shake;

  public static final int slide_in_left_1 = R.anim.slide_in_left_1;

  public static final int slide_in_right_1 = R.anim.slide_in_right_1;

  public static final int slide_out_left_1 = R.anim.slide_out_left_1;

  public static final int slide_out_right_1 = R.anim.slide_out_right_1;
}
