/*
 * Static logging helpers over android.util.Log. Each method picks a log level and prefixes the
 * message with a caller label built from the current thread's stack trace.
 */
package com.syvolia.log;

import android.util.Log;

/**
 * App-wide log helper. Every message goes to android.util.Log under the tag "Dot", prefixed with
 * the calling class, method and line, so a bare Logger.trace() marks where the code passed.
 */
public class Logger {
    private static final String TAG = "Dot";

    private Logger() {
    }

    /**
     * Names the caller of the Logger method that called this: "Class.method:line".
     */
    private static String caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 caller(), 2 the Logger method, 3 the code that logged
        if (stack.length < 4) return "";
        StackTraceElement element = stack[3];
        String className = element.getClassName();
        // Only the simple name is kept: com.syvolia.dotApp.view.settings.DfuActivity becomes
        // DfuActivity, and a nested or anonymous class keeps its suffix, as in DfuActivity$1. A
        // name with no dot is kept whole, because lastIndexOf then gives -1.
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + element.getMethodName() + ":" + element.getLineNumber();
    }

    /**
     * log and debug without a message both write at debug level, while trace and enter write at
     * verbose level.
     */
    public static void log() {
        Log.d(TAG, caller());
    }

    public static void log(String message) {
        Log.d(TAG, caller() + " " + message);
    }

    public static void trace() {
        Log.v(TAG, caller());
    }

    public static void enter() {
        Log.v(TAG, caller() + " enter");
    }

    public static void debug() {
        Log.d(TAG, caller());
    }

    public static void debug(String message) {
        Log.d(TAG, caller() + " " + message);
    }

    public static void info(String message) {
        Log.i(TAG, caller() + " " + message);
    }

    public static void error(String message) {
        Log.e(TAG, caller() + " " + message);
    }
}
