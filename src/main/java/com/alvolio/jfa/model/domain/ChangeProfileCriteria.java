/*
 * Carries the profile form's values from ProfileActivity to the profile mediator as plain strings
 * with getters and setters, and checks none of them itself. ProfileActivity fills userid from the
 * signed-in user and every other field from an EditText's text, so values from that form are never
 * null but may be empty.
 */
package com.alvolio.jfa.model.domain;

/**
 * What the profile form sends to ProfileMediator.ChangeProfile: the new profile values, the
 * current password, the new password twice and the user's id.
 */
public class ChangeProfileCriteria implements ICriteria {
    private String userid;
    private String name;
    private String company;
    private String address;
    private String phone;
    private String email;
    /**
     * Sent with every save, even when only the contact details change.
     */
    private String currentPassword;
    /**
     * The new password; password2 holds the second typing of it, and comparing the two is left to
     * whoever receives this object.
     */
    private String password;
    private String password2;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }
}
