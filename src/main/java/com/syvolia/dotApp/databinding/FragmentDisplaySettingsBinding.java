/*
 * Wraps the inflated display settings view: mapBindings locates the root layout and six check
 * boxes by resource id, the boxes go to the base class and the root stays here. Neither setter
 * raises a dirty bit or schedules a pass, so no view is ever refreshed from them. The constructor
 * queues one full rebind, and that pass only clears the flags.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the display settings screen. DisplaySettingsFragment sets and reads the six check boxes
 * itself, so the two variables are only stored. Dirty bits are 0x1 activityHandler, 0x2 app and
 * 0x4 full rebind.
 */
public class FragmentDisplaySettingsBinding extends DisplaySettingsBinding {

    /**
     * No included layouts, so mapBindings has nothing to splice in.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array; slot 0 is left for the root
     * layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.checkBoxBrailleMode, 1);
        sViewsWithIds.put(R.id.checkBoxTactileMode, 2);
        sViewsWithIds.put(R.id.checkBoxMMDD, 3);
        sViewsWithIds.put(R.id.checkBoxDDMM, 4);
        sViewsWithIds.put(R.id.checkBoxHourMode12, 5);
        sViewsWithIds.put(R.id.checkBoxHourMode24, 6);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentDisplaySettingsBinding(DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: the root and the six id-mapped check boxes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The base takes the check boxes in alphabetical order of their ids, not slot order: slot 4,
     * checkBoxDDMM, comes second because DDMM sorts after BrailleMode and before HourMode12.
     */
    private FragmentDisplaySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from there.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass has cleared the full-rebind bit.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setActivityHandler(ActivityHandler ActivityHandler) {
        // Only the field is written; no bit is raised and requestRebind is not called.
        this.mActivityHandler = ActivityHandler;
    }

    @Override
    public void setApp(MainApplication App) {
        this.mApp = App;
    }

    /**
     * No field is ever registered, so no change can arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false ;
    }

    @Override
    protected void executeBindings() {
        // No view reads a variable, so clearing the flags is the whole pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
