/*
 * Serializable node for a middle-tier permission: id, display name, a flag gating its leaf list,
 * and the leaf ChildPermission entries.
 */
package com.talvaza.ggmsmultigym.permission;

import java.io.Serializable;
import java.util.List;

public class SubPermission implements Serializable {
    private String id;
    private String name;
    /**
     * SubPermissionAdapter builds the leaf grid only when this equals "1" and the child list is
     * non-null; it must not be null when that list exists.
     */
    private String childFlag;


    private List<ChildPermission> childPermissions;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildPermission> getChildPermissions() {
        return childPermissions;
    }


    public String getChildFlag() {
        return childFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildPermissions(List<ChildPermission> childPermissions) {
        this.childPermissions = childPermissions;
    }


    public void setChildFlag(String childFlag) {
        this.childFlag = childFlag;
    }

}
