/*
 * Holds one product review as four strings (user name, heading, rating and review text) behind
 * plain getters and setters, and is Serializable so Java serialization can write it.
 */
package com.talvaza.commerce.review;

import java.io.Serializable;

public class Review implements Serializable {
    private String userName;
    /**
     * rating is kept as text; ReviewAdapter turns it into stars with Float.parseFloat, so it must
     * hold a number.
     */
    private String heading,rating,review;

    public String getHeading() {
        return heading;
    }
    public String getRating() {
        return rating;
    }
    public String getReview() {
        return review;
    }
    public String getUserName() {
        return userName;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
    public void setRating(String rating) {
        this.rating = rating;
    }
    public void setReview(String review) {
        this.review = review;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    // The value is not stored
    public void setId(String id) {}
}
