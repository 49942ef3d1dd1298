/*
 * Holds the signed-in user's account and contact fields as plain values with getters and setters.
 * ProfileActivity reads the id, contact name, company, address, phone and e-mail from it to fill
 * its form and to tag each profile change.
 */
package com.alvolio.jfa.model.domain;

/**
 * The signed-in user. GetAuthenticateTask fills it from the service; with remember me ticked,
 * LoginMediator stores it as JSON and ApplicationFacade restores it on the next launch.
 */
public class Login {
    /**
     * The id that ProfileActivity copies into ChangeProfileCriteria.userid.
     */
    private String idUser;
    private String username;
    private String password;
    private String contactName;
    /**
     * AccountTest expects the stored copy of a remembered user to hold this value under the key
     * email.
     */
    private String email;
    private String company;
    private String phone;
    private String address;
    /**
     * Kept as a String, not a Boolean, so it holds whatever text it is given.
     */
    private String isValidated;
    /**
     * Boxed, so it stays null until setRememberMe is called.
     */
    private Boolean rememberMe;

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }

    public void setRememberMe(Boolean rememberMe) {
        this.rememberMe = rememberMe;
    }
}
