/*
 * Contract for sign-in, password change and password reset requests, none of which returns a
 * value.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.model.domain.ICriteria;

public interface ILogin {

    void authenticate(ICriteria criteria);
    void changePassword(ICriteria criteria);
    void forgetPassword(String email);
}
