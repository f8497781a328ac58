package com.aminography.primedatepicker.picker.callback;

/**
 * Stand-in for BaseDayPickCallback of the primedatepicker library (not served by Maven Central):
 * what the picker reports when the user confirms.
 */
public interface BaseDayPickCallback {
}
