/*
 * Holds typed references to the views of a body measurement form, so screen code can read and fill
 * the inputs without looking views up by id. This abstract class only stores what its constructor
 * is given. BodyMeasureFormBindingImpl, in the same package, finds the views in the inflated
 * layout and passes them in, and the data binding base class handles rebinding. Every field is
 * final and is set once, so the set of views stays fixed for the life of the binding.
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
 * Abstract, so only a concrete binding that knows the layout's id-to-slot table can build it;
 * callers reach the views through these public fields.
 */
public abstract class BodyMeasureFormBinding extends ViewDataBinding {

    /**
     * The numbered pairs (addImage and addImage1, cancelImage and cancelImage1, userImage and
     * userImage1) are bound to different slots by the implementation (40 and 43, 39 and 42, 38 and
     * 41), so each is a separate view.
     */
    public final ImageView addImage;
    public final ImageView addImage1;
    public final Button submitButton;
    public final ImageView cancelImage;
    public final ImageView cancelImage1;
    /**
     * These inputs are plain EditText fields and nothing writes to them through binding, so the
     * caller reads values with getText() and parses them; an empty field gives an empty string.
     */
    public final EditText armEdit;
    public final EditText durationEdit;
    public final EditText goalEdit;
    public final EditText remarkEdit;
    public final EditText thighEdit;
    public final EditText trainerNameEdit;
    public final EditText ageEdit;
    public final EditText armCircumEdit;
    public final EditText bmiEdit;
    public final EditText bmrEdit;
    public final EditText bodyAgeEdit;
    public final EditText calvesEdit;
    public final EditText chestEdit;
    public final EditText fatPercentEdit;
    public final EditText forearmEdit;
    public final EditText heightEdit;
    public final EditText hipsEdit;
    public final EditText leftArmEdit;
    public final EditText leftNavelEdit;
    public final EditText leftCalvesEdit;
    public final EditText leanMuscleEdit;
    public final EditText navelPointEdit;
    public final EditText neckEdit;
    public final EditText rightArmEdit;
    public final EditText rmCaloriesEdit;
    public final EditText rightCalvesEdit;
    public final EditText shoulderEdit;
    public final EditText upperThighEdit;
    public final EditText leftThighEdit;
    public final EditText rightThighEdit;
    public final EditText visceralFatEdit;
    public final EditText waistEdit;
    public final EditText weightEdit;
    public final EditText upperAbsEdit;
    /**
     * Root of the form: the implementation fills this from slot 0 of the mapped views and clears
     * its tag during construction.
     */
    public final LinearLayout rootLayout;
    /**
     * These are TextViews rather than EditTexts, so any text shown in them has to be set through
     * setText.
     */
    public final TextView dateText;
    public final TextView nextDateText;
    public final TextView selectNameText;
    public final ImageView userImage;
    public final ImageView userImage1;

    /**
     * Parameters are positional and the implementation passes views in exactly this order. Adding
     * or reordering a parameter means changing that argument list too: views of the same type
     * would silently swap, and a mismatched type fails the cast there at runtime.
     */
    protected BodyMeasureFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView addImage, ImageView addImage1, Button submitButton,
                                     ImageView cancelImage, ImageView cancelImage1, EditText armEdit,
                                     EditText durationEdit, EditText goalEdit, EditText remarkEdit,
                                     EditText thighEdit, EditText trainerNameEdit, EditText ageEdit,
                                     EditText armCircumEdit, EditText bmiEdit, EditText bmrEdit,
                                     EditText bodyAgeEdit, EditText calvesEdit, EditText chestEdit,
                                     EditText fatPercentEdit, EditText forearmEdit, EditText heightEdit,
                                     EditText hipsEdit, EditText leftArmEdit, EditText leftNavelEdit,
                                     EditText leftCalvesEdit, EditText leanMuscleEdit, EditText rightNavelEdit,
                                     EditText neckEdit, EditText rightArmEdit, EditText rmCaloriesEdit,
                                     EditText rightCalvesEdit, EditText shoulderEdit, EditText upperThighEdit,
                                     EditText leftThighEdit, EditText rightThighEdit, EditText visceralFatEdit,
                                     EditText waistEdit, EditText weightEdit, EditText upperAbsEdit,
                                     LinearLayout rootLayout, TextView dateText, TextView nextDateText,
                                     TextView selectNameText, ImageView userImage, ImageView userImage1) {
        // The base class gets the binding component, the root view and the count of observed local
        // fields; the implementation passes 0 because it observes no variables.
        super(_bindingComponent, _root, _localFieldCount);
        this.addImage = addImage;
        this.addImage1 = addImage1;
        this.submitButton = submitButton;
        this.cancelImage = cancelImage;
        this.cancelImage1 = cancelImage1;
        this.armEdit = armEdit;
        this.durationEdit = durationEdit;
        this.goalEdit = goalEdit;
        this.remarkEdit = remarkEdit;
        this.thighEdit = thighEdit;
        this.trainerNameEdit = trainerNameEdit;
        this.ageEdit = ageEdit;
        this.armCircumEdit = armCircumEdit;
        this.bmiEdit = bmiEdit;
        this.bmrEdit = bmrEdit;
        this.bodyAgeEdit = bodyAgeEdit;
        this.calvesEdit = calvesEdit;
        this.chestEdit = chestEdit;
        this.fatPercentEdit = fatPercentEdit;
        this.forearmEdit = forearmEdit;
        this.heightEdit = heightEdit;
        this.hipsEdit = hipsEdit;
        this.leftArmEdit = leftArmEdit;
        this.leftNavelEdit = leftNavelEdit;
        this.leftCalvesEdit = leftCalvesEdit;
        this.leanMuscleEdit = leanMuscleEdit;
        // The field navelPointEdit is filled from the parameter named rightNavelEdit. Because
        // arguments go by position, it holds whatever view the implementation passes in that
        // position: slot 31, the et_UNavelPoint view.
        this.navelPointEdit = rightNavelEdit;
        this.neckEdit = neckEdit;
        this.rightArmEdit = rightArmEdit;
        this.rmCaloriesEdit = rmCaloriesEdit;
        this.rightCalvesEdit = rightCalvesEdit;
        this.shoulderEdit = shoulderEdit;
        this.upperThighEdit = upperThighEdit;
        this.leftThighEdit = leftThighEdit;
        this.rightThighEdit = rightThighEdit;
        this.visceralFatEdit = visceralFatEdit;
        this.waistEdit = waistEdit;
        this.weightEdit = weightEdit;
        this.upperAbsEdit = upperAbsEdit;
        this.rootLayout = rootLayout;
        this.dateText = dateText;
        this.nextDateText = nextDateText;
        this.selectNameText = selectNameText;
        this.userImage = userImage;
        this.userImage1 = userImage1;
    }
}
