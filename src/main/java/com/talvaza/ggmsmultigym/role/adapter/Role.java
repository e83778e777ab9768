/*
 * Serializable holder for a role's id, name and one extra string; RoleAdapter puts it whole into
 * an Intent extra so AddRole receives all three fields.
 */
package com.talvaza.ggmsmultigym.role.adapter;

import java.io.Serializable;

public class Role implements Serializable {
    private String id;
    private String name;
    private String extra;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getExtra() {
        return extra;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPermission(String extra) {
        this.extra = extra;
    }
}
