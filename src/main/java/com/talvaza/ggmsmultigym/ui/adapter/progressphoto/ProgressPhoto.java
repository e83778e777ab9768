/*
 * Holds one progress photo's date and image location as strings, for display by
 * ProgressPhotoAdapter.
 */
package com.talvaza.ggmsmultigym.ui.adapter.progressphoto;

import java.io.Serializable;

public class ProgressPhoto implements Serializable {

    private String date;
    /**
     * Passed to Picasso unchanged, so it must be a complete URI rather than a bare file name.
     */
    private String image;



    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCaption(String caption) {
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNote(String note) {
    }

    public ProgressPhoto(String caption, String note, String date, String image) {
        this.date = date;
        this.image = image;
    }

    public ProgressPhoto() {
    }

}
