/*
 * Fills one notification-app row. executeBindings writes the app's icon and label, and on a full
 * rebind attaches mCallback to the switch. When the user toggles the switch, onCheckedChanged
 * saves the new state under the current app's package name through MainApplication's database
 * manager. setApp marks bit 0x1 and requests a rebind. The constructor's invalidateAll sets 0x8,
 * so the first pass both fills the views and attaches the listener. The flags are read and cleared
 * under the object's lock.
 */
package com.syvolia.dotApp.databinding;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvolia.dotApp.binding.callback.CheckedChangeHandler;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.notification.NotificationAppItem;
import com.syvolia.dotApp.utils.MainApplication;

/**
 * Binds one row of the notification app list: the app's icon and label, and a switch whose
 * changes are stored per package in the database. The adapter sets the switch's checked state
 * itself. Dirty bits are 0x1 app, 0x2 context, 0x4 settings and 0x8 full rebind.
 */
public class NotificationAppRowBinding extends NotificationRowBinding implements CheckedChangeHandler.CheckedChangeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; slots 1 to 3 come from tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mRoot;
    /**
     * Private to this class and reached through binding slots 1 and 2, not through ids.
     */
    private final ImageView mIconView;
    private final TextView mLabelView;

    /**
     * Built once in the constructor and kept for the binding's life, so every full rebind attaches
     * the same listener object.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback;

    /**
     * The constructor's invalidateAll replaces this with 0x8 before the first pass.
     */
    private long mDirtyFlags = -1L;

    public NotificationAppRowBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root, the icon, the label and the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NotificationAppRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: the variables are only read when the row is bound.
        super(bindingComponent, root, 0
                , (Switch) bindings[3]
        );
        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);
        mIconView = (ImageView) bindings[1];
        mIconView.setTag(null);
        mLabelView = (TextView) bindings[2];
        mLabelView.setTag(null);
        this.switchNotificationOnOff.setTag(null);
        setRootTag(root);
        // Must exist before the first executeBindings, which attaches it under bit 0x8.
        mCallback = new CheckedChangeHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind runs both the view branch (mask 0x9) and the listener branch (mask
            // 0x8).
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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

    @Override
    public void setApp(NotificationAppItem App) {
        this.mApp = App;
        synchronized (this) {
            // Example: setApp on a row that is already bound gives flags 0x1. 0x1 & 0x9 = 0x1
            // refreshes the icon and label, while 0x1 & 0x8 = 0 leaves the listener from the first
            // pass attached.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * setContext and setSettings only store the value; no view reads them.
     */
    @Override
    public void setContext(Context Context) {
        this.mContext = Context;
    }

    @Override
    public void setSettings(AlarmSettingsHolder Settings) {
        this.mSettings = Settings;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // The app is read at change time, so a recycled row stores the setting of the app it shows
        // now.
        NotificationAppItem app = this.mApp;
        if (app != null) {
            // callbackArg_1 is the switch's new checked state. If no app has been set yet, the
            // toggle is dropped and nothing is saved.
            MainApplication.getDatabaseManager().saveNotificationSetting(app.getPackageName(), callbackArg_1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before mApp is read, so a setApp during this pass sets 0x1
            // again and requests another pass.
            mDirtyFlags = 0;
        }
        NotificationAppItem app = mApp;
        // Both stay null unless an app is present.
        Drawable appIcon = null;
        String appLabel = null;

        // 0x9 is 0x8 | 0x1: a full rebind or a new app. A null app clears the icon and label.
        if ((dirtyFlags & 0x9L) != 0) {
            if (app != null) {
                appIcon = app.getIcon();
                appLabel = app.getLabel();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconView, appIcon);
            TextViewBindingAdapter.setText(this.mLabelView, appLabel);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full rebind.
            CompoundButtonBindingAdapter.setListeners(this.switchNotificationOnOff, mCallback, (InverseBindingListener) null);
        }
    }
}
