/*
 * Keeps three views in step with application-wide observables through four observable slots. The
 * slots are first name, buttonsEnabled, last name and the database manager's device name. A change
 * reaches onFieldChange, which passes it to that slot's onChange method. That method sets one
 * dirty bit and returns true, so the base class schedules executeBindings. executeBindings
 * re-reads and rewrites only the views whose mask meets a set bit. invalidateAll sets the
 * full-rebind bit instead, so the first pass after construction reads every source and registers
 * all four slots.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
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

/**
 * Binds the settings screen. The account button's name, the device button's watch name and the
 * tutorial button's enabled state come from application-wide observables.
 */
public class AboutBinding extends AboutBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views without binding expressions to their index in the array that
     * mapBindings fills. Indexes 0 to 3 are left for the root and the other views, so the
     * constructor asks for 9 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnMoveContactDotMate, 4);
        sViewsWithIds.put(R.id.btnMoveContactUs, 5);
        sViewsWithIds.put(R.id.btnMoveUserGuide, 6);
        sViewsWithIds.put(R.id.btnMovePolicies, 7);
        sViewsWithIds.put(R.id.textViewVersion, 8);
    }

    // 0x1 first name, 0x2 buttonsEnabled, 0x4 last name, 0x8 device name, 0x20 full rebind
    private long mDirtyFlags = -1L;
    private final RelativeLayout root;

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots: 0 first name, 1 buttonsEnabled, 2 last name, 3 device name. The
        // button casts follow the parameter order of the base constructor, not the index order.
        super(bindingComponent, root, 4
                , (Button) bindings[1]
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (Button) bindings[2]
                , (Button) bindings[7]
                , (Button) bindings[3]
                , (Button) bindings[6]
                , (TextView) bindings[8]
        );
        this.versionText.setTag(null);
        this.appInfoText.setTag(null);
        this.contactUsButton.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0x2 and returns true. Any other id returns false and leaves the
     * flags alone. The other three onChange methods follow the same pattern for their own bits.
     */
    private boolean onChangeButtonsEnabled(ObservableBoolean ButtonsEnabled, int fieldId) {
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

    private boolean onChangeVersionLabel(ObservableField<String> VersionLabel, int fieldId) {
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

    private boolean onChangeVersionNumber(ObservableField<String> VersionNumber, int fieldId) {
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

    private boolean onChangeAppInfo(ObservableField<String> AppInfo, int fieldId) {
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

    /**
     * The slot numbers match the updateRegistration calls in executeBindings, and each cast must
     * match the type registered in that slot. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVersionLabel((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeButtonsEnabled((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVersionNumber((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeAppInfo((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock the onChange methods also use. A change
        // that arrives while the views are being written therefore sets a fresh bit for the next
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean buttonsEnabledGet = false;
        String appInfoDotTemplateAppInfoGet = null;
        String versionLabelGetMainApplicationVersionNumberGet;
        // 0x25 is the first-name, last-name or full-rebind bit, and both names are re-read when
        // either changes. A last-name change alone gives flags 0x4. That meets 0x25 but neither
        // 0x22 nor 0x28, so only the name text is rewritten.
        long versionDirty = dirtyFlags & 0x25L;
        if (versionDirty != 0L) {
            // read MainApplication.getInstance().firstName
            ObservableField<String> versionLabel = MainApplication.getInstance().firstName;
            // read MainApplication.getInstance().lastName
            ObservableField<String> versionNumber = MainApplication.getInstance().lastName;
            // Registering on every pass keeps each slot listening to whatever field getInstance()
            // returns at that time.
            updateRegistration(0, versionLabel);
            updateRegistration(2, versionNumber);
            String versionLabelGet = versionLabel != null ? versionLabel.get() : null;
            String versionNumberGet = versionNumber != null ? versionNumber.get() : null;
            // The account button shows the user's name. Concatenation turns a null part into the
            // text "null". For example, first name "Ann" with a null last name gives "Ann null".
            versionLabelGetMainApplicationVersionNumberGet = versionLabelGet + " " + versionNumberGet;
        } else {
            versionLabelGetMainApplicationVersionNumberGet = null;
        }
        // 0x22 is the buttonsEnabled or full-rebind bit.
        long buttonsEnabledDirty = dirtyFlags & 0x22L;
        if (buttonsEnabledDirty != 0L) {
            // read MainApplication.getInstance().buttonsEnabled
            ObservableBoolean buttonsEnabled = MainApplication.getInstance().buttonsEnabled;
            updateRegistration(1, buttonsEnabled);
            if (buttonsEnabled != null) {
                buttonsEnabledGet = buttonsEnabled.get();
            }
        }
        // 0x28 is the appInfo bit or the full-rebind bit. The device button shows the watch name,
        // which comes from getDatabaseManager(), not getInstance().
        long appInfoDirty = dirtyFlags & 0x28L;
        if (appInfoDirty != 0L) {
            // read MainApplication.getDatabaseManager().deviceName
            ObservableField<String> appInfo = MainApplication.getDatabaseManager().deviceName;
            updateRegistration(3, appInfo);
            if (appInfo != null) {
                appInfoDotTemplateAppInfoGet = appInfo.get();
            }
        }
        // All reads finish before any view is written. Each write uses the same mask as its read,
        // so a pass started by one observable leaves the other views as they are.
        if (versionDirty != 0L) {
            TextViewBindingAdapter.setText(this.versionText, versionLabelGetMainApplicationVersionNumberGet);
        }
        if (appInfoDirty != 0L) {
            TextViewBindingAdapter.setText(this.appInfoText, appInfoDotTemplateAppInfoGet);
        }
        if (buttonsEnabledDirty != 0L) {
            // Only the tutorial button follows buttonsEnabled. A null field leaves it disabled.
            this.contactUsButton.setEnabled(buttonsEnabledGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass clears the flags, and again after any
        // onChange method or invalidateAll sets a bit.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces any pending bits with 0x20 alone. Every mask in executeBindings includes 0x20, so
     * the next pass re-reads all three sources and registers all four slots.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
