/*
 * Empty marker interface shared by the data beans such as Consignee, Terminal and Vehicle; it
 * declares no methods.
 */
package com.alvolio.jfa.model.domain;

public interface IData {
}
