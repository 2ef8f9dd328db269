/*
 * Holds the activity and context that a presenter for the tab layout works with, and returns them
 * unchanged.
 */
package com.syvolia.dotApp.login;

import android.app.Activity;
import android.content.Context;

/**
 * Presenter of the main tab layout: holds the screen it presents and the context it works in.
 */
public class ActivityPresenter {
    private final Activity activity;
    private final Context context;

    public ActivityPresenter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }
}
