/*
 * Holds one shipping address as plain strings: an id, two street lines, a locality, city, state,
 * pincode, and a contact person's name and number. The fields are package-private, with a getter
 * and setter for each and no checks, so any of them may be null or empty. The adapter in this
 * package joins these values into row text, into the stored selection and into update request
 * parameters. It implements Serializable, and since no serialVersionUID is declared, the runtime
 * computes the default one.
 */
package com.talvaza.commerce.address;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * The adapter calls equals on this id when it matches the stored selection, so it must be
     * non-null for any address that is bound to a row.
     */
    String addressId;
    String line1;
    String line2;
    String locality;
    String city;
    String state;
    String pincode;
    String personName;
    String contactNumber;

    public String getCity() {
        return city;
    }


    public String getContactNumber() {
        return contactNumber;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getLocality() {
        return locality;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getState() {
        return state;
    }
    public void setCity(String city) {
        this.city = city;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setState(String state) {
        this.state = state;
    }
    // Accepts a value and ignores it.
    public void setCountry(String country){

    }
}
