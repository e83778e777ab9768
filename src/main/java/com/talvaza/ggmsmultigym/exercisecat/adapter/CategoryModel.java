/*
 * Serializable holder for one exercise category, with its gym ids and gym names each kept as a
 * single string; ExerciseCatAdapter displays it, sends it whole as an Intent extra, and passes its
 * gym id string to OrganizationLoader.
 */
package com.talvaza.ggmsmultigym.exercisecat.adapter;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    private String name;
    private String id;
    private String gymIds;
    private String gymNames;

    // Getters
    public String getName() { return name; }
    public String getId() { return id; }
    public String getGymIds() {
        return gymIds;
    }
    public String getGymNames() {
        return gymNames;
    }


    // Setters
    public void setWorkoutCat(String name) { this.name = name; }
    public void setId(String id) { this.id = id; }

    /**
     * Stores the gym id string exactly as given; ExerciseCatAdapter later hands it unchanged to
     * OrganizationLoader as the current assignment.
     */
    public void setGymId(String gymIds) {
        this.gymIds = gymIds;
    }

    public void setGymNames(String gymNames) {
        this.gymNames = gymNames;
    }


}
