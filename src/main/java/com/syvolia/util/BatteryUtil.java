package com.syvolia.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Phone battery level and the date format of saved message time stamps.
 */
public class BatteryUtil {

    private BatteryUtil() {
    }

    /**
     * Phone battery in percent (0-100) from the sticky ACTION_BATTERY_CHANGED broadcast, or -1 when
     * the level is not known.
     */
    public static int getBatteryLevel(Context context) {
        // A null receiver reads the last sticky broadcast without registering anything.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) return -1;

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) return -1;
        return (int) (100 * ((float) level / (float) scale));
    }

    /**
     * Format of the time stamp shown on a saved message row, e.g. "2024.05.31 14:05".
     */
    public static DateFormat getTimeFormat() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm");
    }
}
