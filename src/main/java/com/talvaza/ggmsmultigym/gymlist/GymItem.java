/*
 * A plain Serializable holder for one gym's details, all kept as Strings and filled through
 * setters before use. GymListAdapter reads its org id, names, mobile, city and image to draw rows
 * and to fill the "appSession" preferences. It also passes a whole instance to OrganizationDetail
 * as the Intent extra "gymDetails". Getters return whatever was last set, and a field that was
 * never set reads as null.
 */
package com.talvaza.ggmsmultigym.gymlist;

import java.io.Serializable;

/**
 * Implementing Serializable lets Intent.putExtra carry the object as a whole; every field added
 * later must itself be Serializable, as String is.
 */
public class GymItem implements Serializable {

    /**
     * Fields are package-private, so code in this package can read them without getters; each
     * stays null until its setter runs.
     */
    String gymName;
    String gymCode;
    String imageUrl;
    /**
     * GymListAdapter calls equals on this value, so each listed item needs it set, with an empty
     * string marking a row without an organisation.
     */
    String orgId;
    String ownerName;
    String ownerMobile;
    String gymPhone;
    String mobile;
    String email;
    String gymAddress;
    String city;
    String district;
    String state;
    String pincode;
    String timing;
    String fees;
    String description;
    String website;

    /**
     * selectedGymName is what the adapter saves under the "selectedGymName" preference and hands
     * to the listener when a row's delete action is chosen.
     */
    String gymSubtitle;
    String selectedGymName;

    /**
     * Kept apart from imageUrl; the adapter saves this one, not imageUrl, under "selectedGymImg".
     */
    String gymImage;

    public void setCity(String city) {
        this.city = city;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public void setGymPhone(String gymPhone) {
        this.gymPhone = gymPhone;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCity() {
        return city;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getGymPhone() {
        return gymPhone;
    }

    public String getFees() {
        return fees;
    }

    public String getEmail() {
        return email;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getGymImage() {
        return gymImage;
    }

    public String getSelectedGymName(){return selectedGymName;}

    public String getTiming() {
        return timing;
    }

    public String getWebsite() {
        return website;
    }

    public String getMobile() {
        return mobile;
    }

    public String getState() {
        return state;
    }

    public String getGymSubtitle() {
        return gymSubtitle;
    }

    /**
     * Returns the value stored by setGymAddress, even though the getter's name does not mirror the
     * setter's name.
     */
    public String getGymAddressValue() {
        return gymAddress;
    }

    public String getDistrict() {
        return district;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDescription() {
        return description;
    }



    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setGymImage(String gymImage) {
        this.gymImage = gymImage;
    }

    public void setSelectedGymName(String selectedGymName) { this.selectedGymName = selectedGymName; }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setGymSubtitle(String gymSubtitle) {
        this.gymSubtitle = gymSubtitle;
    }

    public void setGymAddress(String gymAddress) {
        this.gymAddress = gymAddress;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGymName() {
        return gymName;
    }

    public String getGymCode() {
        return gymCode;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    public void setGymCode(String gymCode) {
        this.gymCode = gymCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // The following setters accept a value but do not store it.
    public void setGymEmail(String gymEmail) {
    }

    public void setAltGymEmail(String gymEmail) {
    }

    public void setOtherGymEmail(String gymEmail) {
    }

    public void setExtraGymEmail(String gymEmail) {
    }

    public void setGymMobile(String gymMobile) {
    }

    public void setGymDescription(String gymDescription) {
    }

    public void setGymWebsite(String gymWebsite) {
    }
}
