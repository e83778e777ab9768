/*
 * Describes one selectable theme: the key and name passed to the selection listener, and a
 * drawable resource id shown as its preview. Values are set once in the constructor, and there are
 * no setters.
 */
package com.talvaza.ggmsmultigym.theme;

import java.io.Serializable;

public class ThemeItem  implements Serializable{
    private String key;
    private String name;
    private int imageRes;

    public ThemeItem(String key, String name,  int imageRes) {
        this.key = key;
        this.name = name;
        this.imageRes = imageRes;
    }

    public String getKey() {
        return key;
    }



    public int getImageRes() {
        return imageRes;
    }

    public String getName() { return name; }
}
