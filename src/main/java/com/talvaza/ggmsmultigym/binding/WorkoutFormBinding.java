/*
 * Holds typed references to the views of a workout form: a date label, a category Spinner, a text
 * input, image views for add, cancel and the user image, a CheckBox, a link layout, a
 * RecyclerView, an add-more layout and the submit button. WorkoutFormBindingImpl finds these views
 * and passes them to the constructor, which stores each one in a final field.
 */
package com.talvaza.ggmsmultigym.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WorkoutFormBinding extends ViewDataBinding {

    public final ImageView addImage;
    public final Button submitButton;
    public final ImageView cancelImage;
    public final CheckBox videosCheckBox;
    public final EditText workoutEdit;
    public final LinearLayout addMoreLayout;
    /**
     * The implementation fills dynamicLayout from slot 0, so this field is the form's root view.
     */
    public final LinearLayout linkLayout;
    public final LinearLayout dynamicLayout;
    public final RecyclerView dynamicList;
    public final Spinner categorySpinner;
    public final TextView dateText;
    public final ImageView userImage;

    /**
     * WorkoutFormBindingImpl passes views by position, so this parameter order has to stay in step
     * with its argument list.
     */
    protected WorkoutFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView addImage, Button submitButton, ImageView cancelImage,
                                 CheckBox videosCheckBox, EditText workoutEdit, LinearLayout addMoreLayout,
                                 LinearLayout linkLayout, LinearLayout dynamicLayout, RecyclerView dynamicList,
                                 Spinner categorySpinner, TextView dateText, ImageView userImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addImage = addImage;
        this.submitButton = submitButton;
        this.cancelImage = cancelImage;
        this.videosCheckBox = videosCheckBox;
        this.workoutEdit = workoutEdit;
        this.addMoreLayout = addMoreLayout;
        this.linkLayout = linkLayout;
        this.dynamicLayout = dynamicLayout;
        this.dynamicList = dynamicList;
        this.categorySpinner = categorySpinner;
        this.dateText = dateText;
        this.userImage = userImage;
    }
}
