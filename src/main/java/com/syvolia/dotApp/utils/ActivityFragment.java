package com.syvolia.dotApp.utils;

import android.os.Bundle;
import android.support.v4.app.g;

import com.syvolia.dotApp.view.MainActivity;

/**
 * Base fragment that carries a title, an optional subtitle (null unless set) and a ready flag.
 */
public class ActivityFragment extends g
{
    MainActivity activity;
    String title;
    String subtitle = null;
    boolean ready;

    @Override
    public void a(Bundle savedInstanceState)
    {
        super.a( savedInstanceState );
        // The cast throws if the host is not a MainActivity.
        activity = ( MainActivity )m();
    }

    public boolean isReady(){ return ready; }
    public void setTitle( String str ){ title = str; }
    public String getSubtitle(){ return subtitle; }

    public String getTitle(){ return title; }
}
