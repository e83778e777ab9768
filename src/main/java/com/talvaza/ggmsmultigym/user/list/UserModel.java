/*
 * Holds one user's details as string fields and implements Serializable so an instance can be
 * passed as an intent extra. Every field starts null and each getter returns it as stored. Many
 * setters write to a field whose name differs from their own, so check the assignment before
 * calling one.
 */
package com.talvaza.ggmsmultigym.user.list;

import java.io.Serializable;

public class UserModel implements Serializable {
    private String id;
    private String gymId;
    private String gymName;
    private String assignedGym;
    private String email;
    private String password;
    private String name;
    private String mobile;
    private String gender;
    private String address;
    private String dateOfBirth;
    private String emergencyContact;
    private String country;
    private String city;
    private String username;
    private String type;
    private String imageName;
    private String status;
    private String joinDate;

    /**
     * Stores into city.
     */
    public void setId3(String city) {
        this.city = city;
    }

    /**
     * Stores the photo file name; an empty value makes the adapter show a gender drawable instead.
     */
    public void setLogo(String imageName) {
        this.imageName = imageName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDob(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Stores into joinDate, which is read back through getJoinDate.
     */
    public void setDescription(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Stores into emergencyContact, which is read back through getEmergencyContact.
     */
    public void setExperience(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getGymId() {
        return gymId;
    }

    public String getGymName() {
        return gymName;
    }

    public String getAssignedGym() {
        return assignedGym;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getCity() {
        return city;
    }

    public String getImageName() {
        return imageName;
    }

    public String getAddress() {
        return address;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getCountry() {
        return country;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores into gymId, not gymName.
     */
    public void setOpType(String gymId) {
        this.gymId = gymId;
    }

    /**
     * Stores into gymName, which the adapter passes to OrganizationLoader.
     */
    public void setGymId(String gymName) {
        this.gymName = gymName;
    }

    /**
     * Stores the assigned gym text shown in the user row.
     */
    public void setGymNames(String assignedGym) {
        this.assignedGym = assignedGym;
    }

    /**
     * The only setter that writes email.
     */
    public void setId1(String email) {
        this.email = email;
    }

    /**
     * The only setter that writes password.
     */
    public void setId2(String password) {
        this.password = password;
    }

    /**
     * Writes mobile, the same field as setMobile.
     */
    public void setPhoneNo(String phoneNo) { this.mobile = phoneNo; }
    /**
     * Writes type, the same field as setType.
     */
    public void setAccountType(String accountType) { this.type = accountType; }
    /**
     * Writes status, the same field as setStatus.
     */
    public void setPermission(String permission) { this.status = permission; }
    /**
     * Writes country, the same field as setCountry; email is set only through setId1.
     */
    public void setEmail(String email) { this.country = email; }
}
