/*
 * Holds eight int compile-time constants whose values rise strictly from 2131558410 to 2131558426,
 * all above LayoutIds' highest value of 2131493430, so no value here equals one there.
 */
package com.talvaza.commerce;

public final class MenuIds {
  public static final int menu_dwnld_share = 2131558410;

  public static final int menu_filter = 2131558413;

  public static final int menu_main = 2131558415;

  public static final int menu_pay = 2131558416;

  public static final int menu_product = 2131558417;

  public static final int menu_search_c = 2131558420;

  public static final int review_order_menu = 2131558424;

  public static final int side_drawer = 2131558426;
}
