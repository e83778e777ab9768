/*
 * Holds the API base URL, taken from the app.baseUrl system property with a built-in default, and
 * the version endpoint derived from it.
 */
package com.talvaza.ggmsmultigym.helper;

public class AppConfig {
    public static String baseUrl = System.getProperty("app.baseUrl", "https://crm.vendor.example/api/");
    /**
     * Computed once when the class loads, so later writes to baseUrl do not change it; the slash
     * check yields exactly one separator before version.php.
     */
    public static final String versionUrl = baseUrl+(baseUrl.endsWith("/") ? "" : "/")+"version.php?type=view";
}
