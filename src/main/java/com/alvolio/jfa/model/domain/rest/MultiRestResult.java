/*
 * Holds a multi-row REST result: Status, Total, Message, rows as string-keyed maps in Tag, and
 * request Criteria, which getJsonCriteria serialises with Gson; getTagCount returns the row count.
 */
package com.alvolio.jfa.model.domain.rest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiRestResult {

    public Integer Status = 1;
    public Integer Total = 0;
    public String Message = "";
    public ArrayList<HashMap<String, Object>> Tag = new ArrayList<>();
    public HashMap<String, Object> Criteria = new HashMap<>();

    public String getJsonCriteria() {
        Gson gson = new Gson();
        return gson.toJson(this.Criteria);
    }

    public Integer getTagCount() {
        return Tag.size();
    }
}
