/*
 * Holds one diet plan as plain strings: a category name, a byName, comments, a description, a
 * date, an image path and an id, plus eight meal rows, each with a time, a quantity and a food.
 * Every field starts as null and is filled only through its setter, and nothing here checks or
 * converts values. DietAdapter reads the getters to fill a list card and passes the whole object
 * to the edit screen as an Intent extra. The last three getters are second names for the image
 * path, category name and byName fields.
 */
package com.talvaza.ggmsmultigym.diet;

import java.io.Serializable;

/**
 * Serializable lets Intent.putExtra carry the whole object, and every field is a String, so
 * default serialization needs nothing more.
 */
public class Diet implements Serializable {
    /**
     * Slot n of time, qty and food together make meal row n, for n from 1 to 8. DietAdapter shows
     * row n only when foodn is not blank and not the text "null", so that text counts as empty.
     * DietAdapter calls equals and trim on byName, description, comments and every food, so these
     * must be non-null strings before a Diet is bound.
     */
    private String categoryName,byName,comments,imagePath,dietId,date,description,time1,qty1,food1,time2,qty2,food2,time3,qty3,food3,time4,qty4,food4,time5,qty5,food5,time6,qty6,food6,
    time7,qty7,food7,time8,qty8,food8;


    // Getters and Setters
    public String getTime4() {
        return time4;
    }

    public String getTime5() {
        return time5;
    }

    public String getTime6() {
        return time6;
    }

    public String getTime7() {
        return time7;
    }

    public String getTime8() {
        return time8;
    }
    /**
     * DietAdapter hands this id, with the category name, to its listener when the delete icon is
     * tapped.
     */
    public String getDietId() {
        return dietId;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDietId(String dietId) {
        this.dietId = dietId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public void setFood1(String food1) {
        this.food1 = food1;
    }

    public void setFood2(String food2) {
        this.food2 = food2;
    }

    public void setFood3(String food3) {
        this.food3 = food3;
    }

    public void setFood4(String food4) {
        this.food4 = food4;
    }

    public void setFood5(String food5) {
        this.food5 = food5;
    }

    public void setFood6(String food6) {
        this.food6 = food6;
    }

    public void setFood7(String food7) {
        this.food7 = food7;
    }

    public void setFood8(String food8) {
        this.food8 = food8;
    }
    // The value is accepted but not stored.
    public void setPlaceholder(String placeholder) {}
    public void setQty1(String qty1) {
        this.qty1 = qty1;
    }

    public void setQty2(String qty2) {
        this.qty2 = qty2;
    }

    public void setQty3(String qty3) {
        this.qty3 = qty3;
    }

    public void setQty4(String qty4) {
        this.qty4 = qty4;
    }

    public void setQty5(String qty5) {
        this.qty5 = qty5;
    }

    /**
     * DietAdapter renders this as HTML, so markup in it is drawn rather than shown as text.
     */
    public String getDescription() {
        return description;
    }

    public void setQty6(String qty6) {
        this.qty6 = qty6;
    }

    public String getDate() {
        return date;
    }

    public void setQty7(String qty7) {
        this.qty7 = qty7;
    }

    /**
     * DietAdapter appends this to the gym URL after "/upload/diet/", and a value containing ".pdf"
     * gets a file icon instead of a loaded picture.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setQty8(String qty8) {
        this.qty8 = qty8;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getComments() {
        return comments;
    }
    public void setTime2(String time2) {
        this.time2 = time2;
    }
    public String getByName() {
        return byName;
    }

    public void setTime3(String time3) {
        this.time3 = time3;
    }

    public String getFood1() {
        return food1;
    }
    public void setTime4(String time4) {
        this.time4 = time4;
    }

    public String getFood2() {
        return food2;
    }
    public void setTime5(String time5) {
        this.time5 = time5;
    }

    public String getFood3() {
        return food3;
    }
    public void setTime6(String time6) {
        this.time6 = time6;
    }

    public String getFood4() {
        return food4;
    }
    public void setTime7(String time7) {
        this.time7 = time7;
    }

    public String getFood5() {
        return food5;
    }
    public void setTime8(String time8) {
        this.time8 = time8;
    }

    public String getFood6() {
        return food6;
    }


    public String getFood7() {
        return food7;
    }

    public String getFood8() {
        return food8;
    }
    public String getQty1() {
        return qty1;
    }

    public String getQty2() {
        return qty2;
    }

    public String getQty3() {
        return qty3;
    }


    public String getQty4() {
        return qty4;
    }

    public String getQty5() {
        return qty5;
    }

    public String getQty6() {
        return qty6;
    }

    public String getQty7() {
        return qty7;
    }

    public String getQty8() {
        return qty8;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public String getTime3() {
        return time3;
    }

    /**
     * Returns exactly getImagePath(), with no field of its own, so it changes whenever
     * setImagePath is called.
     */
    public String getDietDigital() { return getImagePath(); }
    /**
     * Same value as getCategoryName().
     */
    public String getDietName() { return getCategoryName(); }
    /**
     * Same value as getByName().
     */
    public String getPrescribed() { return getByName(); }
}
