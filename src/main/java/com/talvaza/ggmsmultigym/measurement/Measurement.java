/*
 * Maps one member's measurement summary from JSON through Gson annotations: member id, prefix,
 * name, a date, and the list of individual records under view_measure. MeasurementAdapter shows
 * the name, the prefix joined to the id, and the converted date on each row. It hands bodyMeasures
 * to a nested list inside a bottom sheet. Every value stays a string exactly as received, so any
 * numeric handling has to happen in the code that reads these fields.
 */
package com.talvaza.ggmsmultigym.measurement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Measurement implements Serializable {
    /**
     * The adapter prints prefix immediately followed by this value, with no separator.
     */
    @Expose
    @SerializedName("mem_id")
    public String memId;

    @Expose
    @SerializedName("prefix")
    public String prefix;

    @Expose
    @SerializedName("member_name")
    public String memberName;

    @Expose
    @SerializedName("date")
    public String date;

    /**
     * The adapter shows the size of this list after the name unless it is exactly one. It reads
     * the size without a null check, so this key must be present in the JSON.
     */
    @Expose
    @SerializedName("view_measure")
    public List<BodyMeasure> bodyMeasures;

    public static class BodyMeasure implements Serializable {
        @Expose
        @SerializedName("id")
        public String measureId;

        @Expose
        @SerializedName("member_id")
        public String memberId;

        @Expose
        @SerializedName("member_name")
        public String memberNameRecord;

        /**
         * mem_id and member_name are repeated here for each record, under field names that differ
         * from the outer class.
         */
        @Expose
        @SerializedName("mem_id")
        public String memId;

        @Expose
        @SerializedName("date")
        public String measureDate;

        @Expose
        @SerializedName("chest")
        public String chest;

        @Expose
        @SerializedName("waist")
        public String waist;

        @Expose
        @SerializedName("thighs")
        public String thighs;

        @Expose
        @SerializedName("arms")
        public String arms;

        @Expose
        @SerializedName("calves")
        public String calves;

        /**
         * Calf and arm values arrive both as a single key and as separate left and right keys.
         * Each is its own field, and none is computed from another.
         */
        @Expose
        @SerializedName("l_calves")
        public String leftCalves;

        @Expose
        @SerializedName("r_calves")
        public String rightCalves;

        @Expose
        @SerializedName("thing_l")
        public String thingLeft;

        @Expose
        @SerializedName("thing_r")
        public String thingRight;

        @Expose
        @SerializedName("r_arm")
        public String rightArm;

        @Expose
        @SerializedName("l_arm")
        public String leftArm;

        @Expose
        @SerializedName("l_navel_point")
        public String leftNavelPoint;

        @Expose
        @SerializedName("navel_point")
        public String navelPoint;

        @Expose
        @SerializedName("hip")
        public String hip;

        @Expose
        @SerializedName("thigh")
        public String thigh;

        @Expose
        @SerializedName("midarm")
        public String midArm;

        @Expose
        @SerializedName("forearm")
        public String forearm;

        @Expose
        @SerializedName("lean")
        public String lean;

        @Expose
        @SerializedName("shoulder")
        public String shoulder;

        @Expose
        @SerializedName("neck")
        public String neck;

        @Expose
        @SerializedName("fat")
        public String fat;

        @Expose
        @SerializedName("height")
        public String height;

        @Expose
        @SerializedName("weight")
        public String weight;

        @Expose
        @SerializedName("notes")
        public String notes;

        @Expose
        @SerializedName("duration")
        public String duration;

        @Expose
        @SerializedName("current_pic")
        public String currentPic;

        @Expose
        @SerializedName("measure_pic")
        public String measurePic;

        @Expose
        @SerializedName("next_measure")
        public String nextMeasure;

        @Expose
        @SerializedName("visceral_fat")
        public String visceralFat;

        @Expose
        @SerializedName("upper_abs")
        public String upperAbs;

        @Expose
        @SerializedName("rm_calories")
        public String rmCalories;

        @Expose
        @SerializedName("goal")
        public String goal;

        @Expose
        @SerializedName("body_age")
        public String bodyAge;

        @Expose
        @SerializedName("age")
        public String age;

        @Expose
        @SerializedName("bmr")
        public String bmr;

        @Expose
        @SerializedName("trainer")
        public String trainer;

        @Expose
        @SerializedName("bmi")
        public String bmi;
    }
}
