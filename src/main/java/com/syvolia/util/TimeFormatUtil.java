/*
 * Static factory for the date-and-time pattern of saved message stamps; the class itself cannot be
 * instantiated.
 */
package com.syvolia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date format of saved message time stamps.
 */
public class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /**
     * Format of the time stamp shown on a saved message row, e.g. "2024.05.31 14:05".
     */
    public static DateFormat getTimeFormat() {
        // A new formatter per call, so callers never share SimpleDateFormat's mutable state.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm");
    }
}
