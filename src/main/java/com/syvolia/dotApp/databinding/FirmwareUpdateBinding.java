/*
 * Shows the firmware version and change log text from MainApplication's observable fields in two
 * TextViews, next to an update button and a second change-log TextView. Each ObservableField is
 * registered in its own slot, 0 for the version and 1 for the change log, and a change there sets
 * bit 0x1 or 0x2. invalidateAll sets 0x8, which both masks in executeBindings include, so a full
 * pass refreshes both texts while a field change refreshes only its own view. The values are read
 * through MainApplication.getInstance(), not from the mainApplication variable that
 * setMainApplication stores.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class FirmwareUpdateBinding extends FirmwareUpdateBindingBase {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // These views are mapped by id but never written here; slots 1 and 2 are the text views
        // that mapBindings finds by tag.
        sViewsWithIds.put(R.id.btnDfu, 3);
        sViewsWithIds.put(R.id.textFirmwareChangeLog, 4);
    }
    
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    
    @SuppressWarnings("unchecked")
    private FirmwareUpdateBinding(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, /* observedFieldCount = */ 2,
                (Button) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[2]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        // Tags are cleared on the two text views this binding writes, after mapBindings has used
        // the tags to place them in slots 1 and 2.
        this.textChangeLog.setTag(null);
        this.textVersion.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public FirmwareUpdateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVersion((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeChangeLog((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    
    // Field id 0 stands for a change of the whole object
    private boolean onChangeVersion(ObservableField<String> version, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    
    private boolean onChangeChangeLog(ObservableField<String> changeLog, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setMainApplication(MainApplication mainApplication) {
        this.mainApplication = mainApplication;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 combines the version change bit 0x1 with the full-invalidation bit 0x8; for example,
        // flags of 0x2 alone skip this block.
        long versionDirty = dirtyFlags & 0x9L;
        String changeLog = null;
        String version;
        if (versionDirty != 0) {
            ObservableField<String> versionField = MainApplication.getInstance().firmwareVersion;
            // Slot 0 is re-registered on every pass that reaches this block, so a replaced
            // ObservableField instance is observed in place of the old one.
            updateRegistration(0, versionField);
            if (versionField != null) {
                version = versionField.get();
            } else {
                // A null field gives null text, which is still passed to the adapter for
                // textVersion.
                version = null;
            }
        } else {
            version = null;
        }
        // 0xa is 0x2 | 0x8, so a change to the change log alone (0x2) updates only textChangeLog.
        long changeLogDirty = dirtyFlags & 0xaL;
        if (changeLogDirty != 0) {
            ObservableField<String> changeLogField = MainApplication.getInstance().changeLog;
            updateRegistration(1, changeLogField);
            if (changeLogField != null) {
                changeLog = changeLogField.get();
            }
        }
        // Both views are written after both values are read, each under its own mask, so a text
        // that did not change is not reset.
        if (changeLogDirty != 0) {
            TextViewBindingAdapter.setText(this.textChangeLog, changeLog);
        }
        if (versionDirty != 0) {
            TextViewBindingAdapter.setText(this.textVersion, version);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
    
}
