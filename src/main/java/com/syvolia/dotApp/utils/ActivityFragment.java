package com.syvolia.dotApp.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syvolia.dotApp.view.MainActivity;

/**
 * Base fragment that carries a title, an optional subtitle (null unless set) and a ready flag.
 */
public class ActivityFragment extends Fragment
{
    MainActivity activity;
    String title;
    String subtitle = null;
    boolean ready;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated( savedInstanceState );
        // The cast throws if the host is not a MainActivity.
        activity = ( MainActivity )getActivity();
    }

    /**
     * Every time the fragment comes on screen its views are set up again through onViewReady.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        onViewReady();
    }

    /**
     * Hook for subclasses: runs on each resume, once the view exists.
     */
    public void onViewReady(){ }

    /**
     * Whether the fragment is attached to its activity, so MainActivity may pause or resume it.
     */
    public boolean isActive(){ return isAdded(); }

    /**
     * Hooks for subclasses, called by MainActivity when it goes to the background and comes back.
     */
    public void pause(){ }
    public void resume(){ }

    public boolean isReady(){ return ready; }
    public void setTitle( String str ){ title = str; }
    public String getSubtitle(){ return subtitle; }

    public String getTitle(){ return title; }
}
