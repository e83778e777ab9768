/*
 * Plain serializable holder for an enquiry type's name and id, plus its gym's id and name. Because
 * it is Serializable, EnquiryTypeAdapter can put the whole object into an intent extra for the
 * edit screen.
 */
package com.talvaza.ggmsmultigym.enquirytype.adapter;

import java.io.Serializable;

public class EnquiryType implements Serializable {
    private String name;

    private String id, gymId, gymName;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getGymId() {
        return gymId;
    }

    public String getGymName() {
        return gymName;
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

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }
}
