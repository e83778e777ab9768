/*
 * Holds typed references to the two photos, one progress row per photo and a long run of text
 * views of the measurement screen, so calling code uses named fields instead of view lookups. A
 * subclass passes the views in, and the constructor stores each text view by its fixed position in
 * the varargs array. Field names follow the view names and not any order of the readings.
 */
package com.talvaza.ggmsmultigym.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Field set for the measurement view layout; subclasses supply views in exactly the constructor
 * parameter order (the photos, their progress rows, then the text views by id name).
 */
public abstract class ActivityViewMeasurementBinding extends ViewDataBinding {
    /**
     * These fields are final, so each view is set once in the constructor and cannot be swapped
     * later.
     */
    public final ImageView primaryPhoto, secondaryPhoto;
    public final LinearLayout primaryPhotoProgress, secondaryPhotoProgress;
    /**
     * The numbers in these names belong to the view names only. The order in which the fields are
     * declared matches the texts array order, not numeric order.
     */
    public final TextView readingThirtyOneText, readingFourText, readingSixteenText;
    public final TextView readingSeventeenRepeatText, readingThirtyTwoText, readingThirtyText;
    public final TextView readingFiveText, readingOneText, measureDateText, readingTwentyFiveText;
    public final TextView readingTwentyOneText, readingSeventeenText, readingTwentyNineText;
    public final TextView readingTwentyTwoText, readingFourteenText, readingElevenText, readingSixText;
    public final TextView readingTwelveText, readingEightText, readingEighteenText, memberNameText;
    public final TextView readingThirteenText, readingTwentyText, secondDateText, readingTwentyFourText;
    public final TextView readingTenText, readingSevenText, readingTwentyEightText, readingNineText;
    public final TextView readingNineteenText, readingThreeText, readingThirtyThreeText, readingFifteenText;
    public final TextView readingTwentySevenText, readingTwentySixText, readingTwoText;
    public final TextView readingTwentyThreeText;

    protected ActivityViewMeasurementBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView primaryPhoto, ImageView secondaryPhoto, LinearLayout primaryPhotoProgress,
            LinearLayout secondaryPhotoProgress, TextView... texts) {
        // The base class must be built first; it receives the binding component, the root view and
        // the count of local fields it observes.
        super(bindingComponent, root, localFieldCount);
        this.primaryPhoto = primaryPhoto;
        this.secondaryPhoto = secondaryPhoto;
        this.primaryPhotoProgress = primaryPhotoProgress;
        this.secondaryPhotoProgress = secondaryPhotoProgress;
        readingThirtyOneText = texts[0];
        readingFourText = texts[1];
        readingSixteenText = texts[2];
        // The repeat field is at index 3 while readingSeventeenText is at index 11. A subclass
        // that swaps them would swap what those two views show.
        readingSeventeenRepeatText = texts[3];
        readingThirtyTwoText = texts[4];
        readingThirtyText = texts[5];
        readingFiveText = texts[6];
        readingOneText = texts[7];
        // Date and name views are mixed in among the readings: measureDateText is at index 8,
        // memberNameText at 20 and secondDateText at 23.
        measureDateText = texts[8];
        readingTwentyFiveText = texts[9];
        readingTwentyOneText = texts[10];
        readingSeventeenText = texts[11];
        readingTwentyNineText = texts[12];
        readingTwentyTwoText = texts[13];
        readingFourteenText = texts[14];
        readingElevenText = texts[15];
        readingSixText = texts[16];
        readingTwelveText = texts[17];
        readingEightText = texts[18];
        readingEighteenText = texts[19];
        memberNameText = texts[20];
        readingThirteenText = texts[21];
        readingTwentyText = texts[22];
        secondDateText = texts[23];
        readingTwentyFourText = texts[24];
        readingTenText = texts[25];
        readingSevenText = texts[26];
        readingTwentyEightText = texts[27];
        readingNineText = texts[28];
        readingNineteenText = texts[29];
        readingThreeText = texts[30];
        readingThirtyThreeText = texts[31];
        readingFifteenText = texts[32];
        readingTwentySevenText = texts[33];
        readingTwentySixText = texts[34];
        readingTwoText = texts[35];
        readingTwentyThreeText = texts[36];
    }
}
