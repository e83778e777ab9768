/*
 * Immutable record of one trainer plan, set wholly by the constructor in the order id, trainer id,
 * trainer name, plan id, plan name, duration, price, description. All values are Strings, so price
 * and duration are kept exactly as given.
 */
package com.talvaza.ggmsmultigym.plans;

/**
 * One personal-training plan offered by a trainer.
 */
public class PlanItem {
    private final String id, trainerId, trainerName, planId, planName, duration, price, description;

    public PlanItem(String id, String trainerId, String trainerName, String planId, String planName,
                    String duration, String price, String description) {
        this.id = id;
        this.trainerId = trainerId;
        this.trainerName = trainerName;
        this.planId = planId;
        this.planName = planName;
        this.duration = duration;
        this.price = price;
        this.description = description;
    }

    public String getId() { return id; }
    public String getTrainerId() { return trainerId; }
    public String getTrainerName() { return trainerName; }
    public String getPlanId() { return planId; }
    public String getPlanName() { return planName; }
    public String getDuration() { return duration; }
    public String getPrice() { return price; }
    public String getDescription() { return description; }
    /**
     * Returns the same description field as getDescription; there is no separate details value.
     */
    public String getDetails() { return description; }
}
