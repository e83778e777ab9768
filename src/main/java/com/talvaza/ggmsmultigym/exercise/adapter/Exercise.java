/*
 * Serializable data holder for one workout plan or one exercise video. ExerciseAdapter reads the
 * name, workout, file name, date, items and plan id to fill a card, and VideoAdapter reads the id,
 * title, url and description for each tile. Because the class is Serializable, the whole object
 * can travel in an Intent extra.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

import java.io.Serializable;
import java.util.List;

public class Exercise implements Serializable{
    private String workoutName;
    private  String description,id, title, url,name,date,planId,workout,fileName;
    /**
     * Nested entries of the same type, shown as video tiles. This may be null, which
     * ExerciseAdapter treats the same as an empty list.
     */
    private List<Exercise> items;

    /**
     * Used when building entries from server JSON, where fields are filled one by one through the
     * setters.
     */
    public Exercise() {
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Exercise> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPlanId() {
        return planId;
    }

    public String getUrl() {
        return url;
    }

    public String getWorkout() {
        return workout;
    }

    public String getFileName() {
        return fileName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<Exercise> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // The note is accepted but not stored.
    public void setNote(String note) {
    }

    /**
     * Sets only title, url and description. Every other field stays null until its setter is
     * called.
     */
    public Exercise(String title, String url,String description) {
        this.title = title;
        this.url = url;
        this.description = description;

    }

}
