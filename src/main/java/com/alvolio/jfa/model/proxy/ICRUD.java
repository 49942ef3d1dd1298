/*
 * Contract for single-record operations on IData, each reporting success as a Boolean, plus a
 * lookup that returns one record for a criteria object.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.IData;

public interface ICRUD {
    Boolean isExists(IData data);

    IData getDetail(ICriteria criteria);

    Boolean insert(IData data);

    Boolean update(IData data);

    Boolean delete(IData data);
}
