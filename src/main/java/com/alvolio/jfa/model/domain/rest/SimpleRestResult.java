/*
 * Holds a single-record REST result whose Tag is one string-keyed map; getJsonCriteria serialises
 * Criteria to JSON with Gson and getTagCount counts Tag's keys.
 */
package com.alvolio.jfa.model.domain.rest;

import com.google.gson.Gson;

import java.util.HashMap;

public class SimpleRestResult {

    public Integer Status = 1;
    public String Message = "";
    public HashMap<String, Object> Tag = new HashMap<>();
    public HashMap<String, Object> Criteria = new HashMap<>();

    public String getJsonCriteria() {
        Gson gson = new Gson();
        return gson.toJson(this.Criteria);
    }

    public Integer getTagCount() {
        return Tag.size();
    }

}
