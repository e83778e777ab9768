/*
 * Serializable data holder for one leaf permission, an id and a display name, set through setters
 * and shown as one checkbox row.
 */
package com.talvaza.ggmsmultigym.permission;

import java.io.Serializable;

public class ChildPermission implements Serializable {
    private String id;
    private String name;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
