package com.aminography.primedatepicker.common;

/**
 * Stand-in for BackgroundShapeType of the primedatepicker library (not served by Maven Central).
 */
public enum BackgroundShapeType {
    CIRCLE, ROUND_SQUARE
}
