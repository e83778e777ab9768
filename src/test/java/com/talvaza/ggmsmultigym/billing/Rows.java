/*
 * Finds stored rows in TestBackend's tables by one column's value. It returns the live row maps,
 * so assertions see changes the app makes later.
 */
package com.talvaza.ggmsmultigym.billing;

import com.talvaza.ggmsmultigym.TestBackend;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The stand-in's stored rows the billing tests assert on. */
final class Rows {
    private Rows() {}

    /**
     * Matches with value.equals, so a row lacking the key simply does not match. The returned list
     * is new, but its maps are the stored rows.
     */
    static List<Map<String, String>> where(String table, String key, String value) throws Exception {
        return TestBackend.get().table(table).stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
    }

    static Map<String, String> one(String table, String key, String value) throws Exception {
        List<Map<String, String>> rows = where(table, key, value);
        // Zero or several matches fail the test, and the message gives the count and the search
        // used.
        if (rows.size() != 1) throw new AssertionError(rows.size() + " rows in " + table + " with " + key + "=" + value);
        return rows.get(0);
    }
}
