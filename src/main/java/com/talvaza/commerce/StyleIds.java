package com.talvaza.commerce;

/**
 * Style resource ids read by the shop screens, as compile-time constants.
 */
public final class StyleIds {
  public static final int Animation = R.style.Animation;
}
