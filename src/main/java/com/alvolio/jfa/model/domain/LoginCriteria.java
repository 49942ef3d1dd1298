/*
 * Holds the typed username and password as plain strings; it checks neither, so any check for
 * empty or wrong values happens after it is sent.
 */
package com.alvolio.jfa.model.domain;

/**
 * What the login form sends to LoginMediator.Authenticate.
 */
public class LoginCriteria implements ICriteria {
    private String username;
    private String password;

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
}
