/*
 * Holds one slider's id, image URL, two headings, name, status text and promo flag as strings set
 * through setters. ManageSliderAdapter displays them and compares promo with "1". Serializable
 * lets an instance travel in an Intent extra to AAddSlider.
 */
package com.talvaza.ggmsmultigym.slider.manage;

import java.io.Serializable;

public class Slider implements Serializable {

    private String id;
    private String imageUrl;
    private String heading;
    private String heading1;
    private String name;
    /**
     * Displayed exactly as given in the row's status text.
     */
    private String status;
    /**
     * The adapter shows the promo tag only for "1", in any case. It calls a method on this value,
     * so it must not be null.
     */
    private String promo;

    public String getId() {
        return id;
    }

    public String getPromo() {
        return promo;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeading1() {
        return heading1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public Slider() {
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setHeading1(String heading1) {
        this.heading1 = heading1;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
