/*
 * Carries one trainer's id, name, rating, image file name and gender as strings, read through
 * getters only, so the values are fixed at construction. The two-argument constructor fills only
 * id and image and leaves the other three null.
 */
package com.talvaza.ggmsmultigym.ui.adapter.achievement;

import java.io.Serializable;

public class Trainer implements Serializable {

    private String trainerId;
    private String name;
    private String rating;
    private String image;
    private String gender;


    public String getTrainerId() {
        return trainerId;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public Trainer(String trainerId,String image) {
        this.trainerId=trainerId;
        this.image=image;
    }

    public Trainer(String trainerId, String name, String rating, String image,String gender) {
        this.trainerId=trainerId;
        this.name=name;
        this.rating=rating;
        this.image=image;
        this.gender =gender;
    }

    /**
     * Leaves every field null.
     */
    public Trainer() {
    }
}
