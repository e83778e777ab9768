/*
 * Serializable node for a top-level permission: id, display name, a flag for whether it has
 * sub-permissions, and the list of them.
 */
package com.talvaza.ggmsmultigym.permission;

import java.io.Serializable;
import java.util.List;

public class MemberPermission implements Serializable {
    private String id;
    private String name;
    /**
     * "0" makes MemberPermissionAdapter hide the expand icons and skip the sub-list; any other
     * value enables them. Must not be null when bound.
     */
    private String subFlag;

    private List<SubPermission> subPermissions;


    public String getSubFlag() {
        return subFlag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }



    public List<SubPermission> getSubPermissions() {
        return subPermissions;
    }


    public void setSubFlag(String subFlag) {
        this.subFlag = subFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubPermissions(List<SubPermission> subPermissions) {
        this.subPermissions = subPermissions;
    }

}
