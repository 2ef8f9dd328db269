/*
 * Fills four text views with the version name, OS name, device model and build number, each an
 * observable on MainApplication.getInstance(). Each observable has its own slot and dirty bit, and
 * its onChange method sets that bit. executeBindings then re-reads and rewrites only the fields
 * whose bit, or the full-rebind bit 0x20, is set. invalidateAll, called at the end of the
 * constructor, sets 0x20 so the first pass reads and registers all four.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class VersionInfoBinding extends VersionInfoBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of the two text views without bindings, mapped to indexes 5 and 6. The root takes index
     * 0 and the bound text views 1 to 4, which gives 7 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textViewApplicationVersion, 5);
        sViewsWithIds.put(R.id.textViewOsVersion, 6);
    }

    // 0x1 versionName, 0x2 osName, 0x4 deviceModel, 0x8 buildNumber, 0x20 full rebind
    private long mDirtyFlags = -1L;
    private final RelativeLayout root;

    public VersionInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private VersionInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots. The text views are passed in the base constructor's parameter
        // order, so their indexes are not sequential.
        super(bindingComponent, root, 4
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.buildNumberText.setTag(null);
        this.versionNameText.setTag(null);
        this.osNameText.setTag(null);
        this.deviceModelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0x1 and asks for a rebind. The other three handlers do the same for
     * bits 0x2, 0x4 and 0x8.
     */
    private boolean onChangeVersionName(ObservableField<String> VersionName, int fieldId) {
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

    private boolean onChangeOsName(ObservableField<String> OsName, int fieldId) {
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

    private boolean onChangeDeviceModel(ObservableField<String> DeviceModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeBuildNumber(ObservableField<String> BuildNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMainApplication(MainApplication application) {
        this.mainApplication = application;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVersionName((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeOsName((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeDeviceModel((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeBuildNumber((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock the onChange methods also use, so a change
        // during this pass is kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String versionNameGet = null;
        ObservableField<String> deviceModel = null;
        ObservableField<String> osName = null;
        ObservableField<String> buildNumber = null;
        String deviceModelGet = null;
        String osNameDotDeviceInfoOsNameGet = null;
        String buildNumberDotDeviceInfoBuildNumberGet = null;
        ObservableField<String> versionName = null;
        // Each mask is one field's bit plus 0x20. A change to the OS name alone leaves flags at
        // 0x2, which meets only 0x22, so only osNameText is re-read and rewritten.
        if ((dirtyFlags & 0x21L) != 0) {
            // read MainApplication.getInstance().versionName
            versionName = MainApplication.getInstance().versionName;
            // Registering on every read keeps the slot listening to whatever field getInstance()
            // returns at that time. A null field passes null to setText.
            updateRegistration(0, versionName);
            if (versionName != null) {
                versionNameGet = versionName.get();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // read MainApplication.getInstance().buildNumber
            buildNumber = MainApplication.getInstance().buildNumber;
            updateRegistration(3, buildNumber);
            if (buildNumber != null) {
                buildNumberDotDeviceInfoBuildNumberGet = buildNumber.get();
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // read MainApplication.getInstance().deviceModel
            deviceModel = MainApplication.getInstance().deviceModel;
            updateRegistration(2, deviceModel);
            if (deviceModel != null) {
                deviceModelGet = deviceModel.get();
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // read MainApplication.getInstance().osName
            osName = MainApplication.getInstance().osName;
            updateRegistration(1, osName);
            if (osName != null) {
                osNameDotDeviceInfoOsNameGet = osName.get();
            }
        }
        // All four reads finish before any text view is written, and each write uses the same mask
        // as its read.
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.buildNumberText, buildNumberDotDeviceInfoBuildNumberGet);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.versionNameText, versionNameGet);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.osNameText, osNameDotDeviceInfoOsNameGet);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.deviceModelText, deviceModelGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until a pass clears the flags, and again after any onChange
        // method or invalidateAll sets a bit.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        // Replaces any pending bits with 0x20 alone and schedules a pass that rewrites all four
        // texts.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
