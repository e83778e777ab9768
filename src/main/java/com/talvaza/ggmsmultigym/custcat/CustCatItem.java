/*
 * Serializable customer-category record holding an id, a name, the display text of the assigned
 * gym names and a gym id. Plain getters and setters expose these with no checks, so the record can
 * be put whole into an Intent extra.
 */
package com.talvaza.ggmsmultigym.custcat;

import java.io.Serializable;

public class CustCatItem implements Serializable {
    private String  id,name,gymNames,gymId;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getGymId() {
        return gymId;
    }

    public String getGymNames() {
        return gymNames;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public void setGymNames(String gymNames) {
        this.gymNames = gymNames;
    }
}
