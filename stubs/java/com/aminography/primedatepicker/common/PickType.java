package com.aminography.primedatepicker.common;

/**
 * Stand-in for PickType of the primedatepicker library (not served by Maven Central): one day, or
 * the start or end of a range.
 */
public enum PickType {
    SINGLE, RANGE_START, RANGE_END
}
