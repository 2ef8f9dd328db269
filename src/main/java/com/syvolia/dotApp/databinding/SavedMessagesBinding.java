/*
 * Drives an edit button and a content layout from an AlarmSettingsHolder view model. Slot 0 holds
 * the view model itself, slot 1 its hasMessages observable and slot 2 its editMode observable. A
 * change to any of them sets a dirty bit, and executeBindings recomputes the button's text, its
 * enabled state and the layout's visibility. A ClickHandler built in the constructor sends
 * edit-button clicks to onClick, which toggles the view model's edit mode. The listener is
 * attached only on a full rebind.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.binding.callback.ClickHandler;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

public class SavedMessagesBinding extends SavedMessagesBindingBase implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Layout ids of the views without bindings, mapped after the root at 0, the edit button at 1
     * and the content layout at 2, which gives 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textNoMessages, 3);
        sViewsWithIds.put(R.id.textNoMessagesDescription, 4);
        sViewsWithIds.put(R.id.savedMsgListview, 5);
    }

    private final LinearLayout contentLayout;
    // 0x1 viewModel, 0x2 editEnabled, 0x4 saveEnabled, 0x8 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Built once with source id 1, so a click on the edit button reaches onClick with that id.
     */
    private final View.OnClickListener mCallback;
    private final RelativeLayout root;

    public SavedMessagesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SavedMessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (Button) bindings[1]
                , (ListView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        this.editButton.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the listener exists by the time the first pass attaches
        // it under bit 0x8.
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onChangeEditEnabled(ObservableBoolean EditEnabled, int fieldId) {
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

    private boolean onChangeViewModel(AlarmSettingsHolder ViewModel, int fieldId) {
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

    private boolean onChangeSaveEnabled(ObservableBoolean SaveEnabled, int fieldId) {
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

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        AlarmSettingsHolder viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleEditMode();
        }
    }

    @Override
    public void setViewModel(AlarmSettingsHolder ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((AlarmSettingsHolder) object, fieldId);
            case 1:
                return onChangeEditEnabled((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeSaveEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        AlarmSettingsHolder viewModel = this.viewModel;
        ObservableBoolean saveEnabled = null;
        boolean defaultEnabled = false;
        String saveEnabledGetBooleanEditButtonEditButtonString;
        int editEnabledEditEnabledGetButtonsVisibleViewGONEViewVISIBLE;
        boolean editEnabledEditEnabledGet;
        boolean saveEnabledGet;
        // Any of bits 0x1 to 0x8 starts the work. The local editEnabled holds
        // viewModel.hasMessages and saveEnabled holds viewModel.editMode, and a missing view model
        // or field reads as false. Bits 0x10 to 0x200 exist only in this local copy and record
        // which branch each value took.
        if ((dirtyFlags & 0xfL) != 0L) {
            ObservableBoolean editEnabled;
            if (viewModel != null) {
                editEnabled = viewModel.hasMessages;
            } else {
                editEnabled = null;
            }
            updateRegistration(1, editEnabled);
            if (editEnabled != null) {
                // read viewModel.editEnabled.get()
                editEnabledEditEnabledGet = editEnabled.get();
            } else {
                editEnabledEditEnabledGet = false;
            }
            if ((dirtyFlags & 0xbL) != 0L) {
                dirtyFlags |= editEnabledEditEnabledGet ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xfL) != 0L) {
                if (editEnabledEditEnabledGet) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // 0xb is the viewModel, editEnabled or full-rebind bit. The content layout is GONE
            // while hasMessages is true and VISIBLE otherwise.
            editEnabledEditEnabledGetButtonsVisibleViewGONEViewVISIBLE =
                    (dirtyFlags & 0xbL) != 0L && editEnabledEditEnabledGet ? View.GONE : View.VISIBLE;
            // 0xd is the viewModel, saveEnabled or full-rebind bit. editMode true puts the done
            // string on the button, and false puts the edit string.
            long saveEnabledDirty = dirtyFlags & 0xdL;
            if (saveEnabledDirty != 0L) {
                if (viewModel != null) {
                    saveEnabled = viewModel.editMode;
                }
                updateRegistration(2, saveEnabled);
                if (saveEnabled != null) {
                    // read viewModel.saveEnabled.get()
                    saveEnabledGet = saveEnabled.get();
                } else {
                    saveEnabledGet = false;
                }
                if (saveEnabledDirty != 0L) {
                    dirtyFlags = saveEnabledGet ? dirtyFlags | 0x200L : dirtyFlags | 0x100L;
                }
                saveEnabledGetBooleanEditButtonEditButtonString = saveEnabledGet
                        ? this.editButton.getResources().getString(R.string.common_action_done)
                        : this.editButton.getResources().getString(R.string.common_action_edit);
            } else {
                saveEnabledGetBooleanEditButtonEditButtonString = null;
                saveEnabledGet = false;
            }
        } else {
            saveEnabledGetBooleanEditButtonEditButtonString = null;
            editEnabledEditEnabledGetButtonsVisibleViewGONEViewVISIBLE = 0;
            editEnabledEditEnabledGet = false;
            saveEnabledGet = false;
        }
        // saveEnabled is only needed for the enabled state when editEnabled is false
        if ((dirtyFlags & 0x40L) != 0L) {
            if (viewModel != null) {
                saveEnabled = viewModel.editMode;
            }
            updateRegistration(2, saveEnabled);
            if (saveEnabled != null) {
                saveEnabledGet = saveEnabled.get();
            }
            if ((dirtyFlags & 0xdL) != 0L) {
                if (saveEnabledGet) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        // The button is enabled while hasMessages is true and otherwise follows editMode. For
        // example, hasMessages false with editMode true gives an enabled button with the done
        // text, and both false disable it.
        long enabledDirty = dirtyFlags & 0xfL;
        // editEnabled.get() ? true : saveEnabled.get()
        boolean editEnabledEditEnabledGetBooleanSaveEnabledGetBooleanSaveEnabledGetEditButtonButtonsVisibleAndEditButtonButtonsVisible =
                enabledDirty != 0L ? editEnabledEditEnabledGet ? true : saveEnabledGet : defaultEnabled;
        if (enabledDirty != 0L) {
            this.editButton.setEnabled(editEnabledEditEnabledGetBooleanSaveEnabledGetBooleanSaveEnabledGetEditButtonButtonsVisibleAndEditButtonButtonsVisible);
        }
        // Bit 0x8 is set only by invalidateAll, so the listener is attached once per full rebind.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.editButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(this.editButton, saveEnabledGetBooleanEditButtonEditButtonString);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            this.contentLayout.setVisibility(editEnabledEditEnabledGetButtonsVisibleViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is in every mask above. The next pass therefore reads both observables,
            // writes the text, enabled state and visibility, and attaches the listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
