/*
 * Contract for fetching the list of IData records that match a criteria object.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.IData;

import java.util.ArrayList;

public interface IList {
    ArrayList<IData> getData(ICriteria criteria);
}
