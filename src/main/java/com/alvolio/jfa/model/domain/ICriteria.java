/*
 * Empty marker interface shared by the criteria classes; it declares no methods.
 */
package com.alvolio.jfa.model.domain;

public interface ICriteria {
}
