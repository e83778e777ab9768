package com.talvaza.commerce;

/**
 * Dimension resource ids read by the shop screens, as compile-time constants.
 */
public final class DimenResources {
  public static final int abc_action_button_min_width_material = R.dimen.abc_action_button_min_width_material;

  public static final int abc_action_button_min_width_overflow_material = R.dimen.abc_action_button_min_width_overflow_material;
}
