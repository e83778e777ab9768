/*
 * Holds typed references to the add-diet form's views: the upload and cancel images, the submit
 * button, the category, comment and prescriber inputs, eight food inputs, eight quantity inputs,
 * the slot rows and eight time labels. A subclass builds it by passing every view in constructor
 * order, and each final field takes its matching parameter.
 */
package com.talvaza.ggmsmultigym.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Field set for the add-diet layout; subclasses supply views in exactly the constructor parameter
 * order. Slots 1 to 6 are passed but not kept, since the screen never touches them.
 */
public abstract class AddDietBinding extends ViewDataBinding {
    public final ImageView uploadBtn;
    public final Button submitBtn;
    public final ImageView cancelUplaod;
    /**
     * Food inputs 1 to 8 arrive as eight consecutive parameters, then opti_comments, then quantity
     * inputs 1 to 8. Mixing up that order binds the wrong view to a name.
     */
    public final EditText dietCategory, comments, prescribedBy, txtFoodTaken1, txtFoodTaken2, txtFoodTaken3;
    public final EditText txtFoodTaken4, txtFoodTaken5, txtFoodTaken6, txtFoodTaken7, txtFoodTaken8;
    public final EditText opti_comments, txtQty1, txtQty2, txtQty3, txtQty4, txtQty5, txtQty6, txtQty7;
    public final EditText txtQty8;
    /**
     * These five are the last of the eleven LinearLayout parameters, and rootLayout is the 34th
     * view parameter, after sltf7 to sltf10.
     */
    public final LinearLayout sltf7, sltf8, sltf9, sltf10, rootLayout;
    public final TextView timeSlt1, timeSlt2, timeSlt3, timeSlt4, timeSlt5, timeSlt6, timeSlt7, timeSlt8;
    /**
     * uploadFile is the last parameter, after the eight time labels, and it is a separate
     * ImageView from uploadBtn and cancelUplaod.
     */
    public final ImageView uploadFile;

    /**
     * Takes 43 views after the three base arguments. Many of them share a type, so the compiler
     * cannot catch two EditTexts or TextViews passed in swapped order.
     */
    protected AddDietBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView uploadBtn, Button submitBtn, ImageView cancelUplaod, EditText dietCategory,
            EditText comments, EditText prescribedBy, EditText txtFoodTaken1, EditText txtFoodTaken2,
            EditText txtFoodTaken3, EditText txtFoodTaken4, EditText txtFoodTaken5, EditText txtFoodTaken6,
            EditText txtFoodTaken7, EditText txtFoodTaken8, EditText opti_comments, EditText txtQty1,
            EditText txtQty2, EditText txtQty3, EditText txtQty4, EditText txtQty5, EditText txtQty6,
            EditText txtQty7, EditText txtQty8, LinearLayout ll1, LinearLayout ll2, LinearLayout ll3,
            LinearLayout ll4, LinearLayout ll5, LinearLayout ll6, LinearLayout sltf7, LinearLayout sltf8,
            LinearLayout sltf9, LinearLayout sltf10, LinearLayout rootLayout, TextView timeSlt1,
            TextView timeSlt2, TextView timeSlt3, TextView timeSlt4, TextView timeSlt5, TextView timeSlt6,
            TextView timeSlt7, TextView timeSlt8, ImageView uploadFile) {
        // The base state must exist before any field is assigned; ViewDataBinding keeps the root
        // and tracks localFieldCount observed fields.
        super(bindingComponent, root, localFieldCount);
        this.uploadBtn = uploadBtn;
        this.submitBtn = submitBtn;
        this.cancelUplaod = cancelUplaod;
        this.dietCategory = dietCategory;
        this.comments = comments;
        this.prescribedBy = prescribedBy;
        this.txtFoodTaken1 = txtFoodTaken1;
        this.txtFoodTaken2 = txtFoodTaken2;
        this.txtFoodTaken3 = txtFoodTaken3;
        this.txtFoodTaken4 = txtFoodTaken4;
        this.txtFoodTaken5 = txtFoodTaken5;
        this.txtFoodTaken6 = txtFoodTaken6;
        this.txtFoodTaken7 = txtFoodTaken7;
        this.txtFoodTaken8 = txtFoodTaken8;
        this.opti_comments = opti_comments;
        this.txtQty1 = txtQty1;
        this.txtQty2 = txtQty2;
        this.txtQty3 = txtQty3;
        this.txtQty4 = txtQty4;
        this.txtQty5 = txtQty5;
        this.txtQty6 = txtQty6;
        this.txtQty7 = txtQty7;
        this.txtQty8 = txtQty8;
        this.sltf7 = sltf7;
        this.sltf8 = sltf8;
        this.sltf9 = sltf9;
        this.sltf10 = sltf10;
        this.rootLayout = rootLayout;
        this.timeSlt1 = timeSlt1;
        this.timeSlt2 = timeSlt2;
        this.timeSlt3 = timeSlt3;
        this.timeSlt4 = timeSlt4;
        this.timeSlt5 = timeSlt5;
        this.timeSlt6 = timeSlt6;
        this.timeSlt7 = timeSlt7;
        this.timeSlt8 = timeSlt8;
        this.uploadFile = uploadFile;
    }
}
