package com.alvolio.jfa.model.domain;

/**
 * One entry of a LocationHistory.
 */
public class Location {
}
