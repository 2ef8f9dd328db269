/*
 * Drives the memo list's add and edit buttons and its bottom bar from an AlarmSettingsHolder and
 * two ObservableBooleans, editMode and bottomLayoutHidden. These three are registered in slots 0,
 * 1 and 2, and their changes set bits 0x1, 0x2 and 0x4; invalidateAll sets 0x8. executeBindings
 * takes the flags under the lock and reads the booleans. It then ORs in derived bits, 0x10 up to
 * 0x2000, that record which branch each value took, and writes only the views whose masks match.
 * Clicks on btnMemoListEdit reach onClick through ClickHandler, which toggles the holder's edit
 * mode.
 */
package com.syvolia.dotApp.databinding;

import android.content.res.Resources;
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

/**
 * Binds the bottom bar and buttons to the item's editMode and bottomLayoutHidden; clicks on
 * btnMemoListEdit go to item.onEditButtonClick.
 */
public class MemoListBinding extends MemoListBindingBase implements ClickHandler.ClickCallback {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // Only these three views are found by id; slots 1 to 3, the two buttons and the bottom
        // bar, are found by tag, and their tags are cleared below.
        sViewsWithIds.put(R.id.textNoMemos, 4);
        sViewsWithIds.put(R.id.textNoMemosDescription, 5);
        sViewsWithIds.put(R.id.memoListview, 6);
    }
    
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    /**
     * The bottom bar is held here instead of in the base class; only executeBindings changes its
     * visibility.
     */
    private final LinearLayout mLayoutBottom;
    
    /**
     * Delivers clicks to onClick with source id 1 through ClickHandler.
     */
    private final android.view.View.OnClickListener mCallback;
    
    @SuppressWarnings("unchecked")
    private MemoListBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Three observed slots: 0 for the holder, 1 for editMode and 2 for bottomLayoutHidden.
        super(bindingComponent, root, /* observedFieldCount = */ 3,
                (Button) bindings[2],
                (Button) bindings[1],
                (ListView) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[5]
        );
        this.btnAddNewMemo.setTag(null);
        this.btnMemoListEdit.setTag(null);
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mLayoutBottom = (LinearLayout) bindings[3];
        this.mLayoutBottom.setTag(null);
        setRootTag(root);
        // Must exist before the first executeBindings, which attaches it to btnMemoListEdit under bit 0x8.
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }
    
    public MemoListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((AlarmSettingsHolder) object, fieldId);
            case 1:
                return onChangeEditMode((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeBottomLayoutHidden((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    
    // Field id 0 stands for a change of the whole object
    private boolean onChangeItem(AlarmSettingsHolder item, int fieldId) {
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
    
    private boolean onChangeEditMode(ObservableBoolean editMode, int fieldId) {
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
    
    private boolean onChangeBottomLayoutHidden(ObservableBoolean bottomLayoutHidden, int fieldId) {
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
    public void setViewModel(AlarmSettingsHolder item) {
        // The new holder is registered in slot 0 before it is stored, so its whole-object changes
        // will set bit 0x1.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // property id of the item variable
        notifyPropertyChanged(11);
        // The rebind is requested after the flag is set, so the next pass sees 0x1 and refreshes
        // both the edit views and the bottom-bar views.
        super.requestRebind();
    }
    
    @Override
    public final void onClick(final int sourceId, android.view.View view) {
        // The field is read once, so the null check and the call use the same holder; sourceId is
        // not used.
        final AlarmSettingsHolder item = this.item;
        if (item != null) {
            item.toggleEditMode();
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlarmSettingsHolder item = this.item;
        ObservableBoolean editModeField;
        String editLabel;
        boolean editMode;
        boolean bottomLayoutHidden;
        int bottomVisibility;
        
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb covers the item, editMode or a full invalidation; only then is editMode read and
            // the edit label chosen.
            long editModeFlags = dirtyFlags & 0xbL;
            if (editModeFlags != 0) {
                if (item != null) {
                    editModeField = item.editMode;
                } else {
                    editModeField = null;
                }
                // Slot 1 is re-registered each time this block runs, so the current editMode field
                // is the one observed.
                updateRegistration(1, editModeField);
                if (editModeField != null) {
                    editMode = editModeField.get();
                } else {
                    editMode = false;
                }
                if (editModeFlags != 0) {
                    if (editMode) {
                        // Records editMode true (0x20, 0x2000) or false (0x10, 0x1000); 0x1000
                        // later gates the isMemoListFull query.
                        dirtyFlags = dirtyFlags | 0x20L | 0x2000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10L | 0x1000L;
                    }
                }
                // The label strings come from the button's resources: common_action_done in edit
                // mode, common_action_edit otherwise.
                Resources resources = this.btnMemoListEdit.getResources();
                if (editMode) {
                    editLabel = resources.getString(R.string.common_action_done);
                } else {
                    editLabel = resources.getString(R.string.common_action_edit);
                }
            } else {
                editModeField = null;
                editLabel = null;
                editMode = false;
            }
            // Read whenever any base bit is dirty, even when only editMode changed, because
            // btnMemoListEditEnabled needs it.
            ObservableBoolean bottomLayoutHiddenField;
            if (item != null) {
                bottomLayoutHiddenField = item.bottomLayoutHidden;
            } else {
                bottomLayoutHiddenField = null;
            }
            updateRegistration(2, bottomLayoutHiddenField);
            if (bottomLayoutHiddenField != null) {
                bottomLayoutHidden = bottomLayoutHiddenField.get();
            } else {
                bottomLayoutHidden = false;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                // 0x80 means the bar is hidden and 0x40 that it is shown; 0x40 triggers the
                // editMode re-read below.
                dirtyFlags |= bottomLayoutHidden ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                dirtyFlags |= bottomLayoutHidden ? 0x200L : 0x100L;
            }
            // 0xd covers the item, bottomLayoutHidden and invalidation; for example, flags of 0x2
            // alone leave visibility as VISIBLE, and it is not written.
            if ((dirtyFlags & 0xdL) != 0 && bottomLayoutHidden) {
                bottomVisibility = View.GONE;
            } else {
                bottomVisibility = View.VISIBLE;
            }
        } else {
            // With no base bit dirty, every value falls back to its default and the view writes
            // below are all skipped.
            editModeField = null;
            editLabel = null;
            editMode = false;
            bottomLayoutHidden = false;
            bottomVisibility = View.VISIBLE;
        }
        
        // 0x40 is set when the bar is not hidden; editMode then decides btnMemoListEditEnabled, so it is
        // re-read for passes where 0xb was clear.
        if ((dirtyFlags & 0x40L) != 0) {
            if (item != null) {
                editModeField = item.editMode;
            }
            // Registration is repeated here because this path can run when only 0x4 is dirty and
            // the 0xb block never read editMode.
            updateRegistration(1, editModeField);
            if (editModeField != null) {
                editMode = editModeField.get();
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (editMode) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x1000L;
                }
            }
        }
        
        // Example: bar hidden false and editMode false leaves btnMemoListEdit disabled; either flag true
        // enables it.
        boolean btnMemoListEditEnabled = (dirtyFlags & 0xfL) != 0 && (bottomLayoutHidden || editMode);
        boolean busy;
        // 0x1000 is set only when editMode is false, so isMemoListFull is queried only outside edit mode.
        if ((dirtyFlags & 0x1000L) != 0 && item != null) {
            // busy starts from the holder's isMemoListFull result; with a null holder or in edit
            // mode it starts as false.
            busy = item.isMemoListFull();
        } else {
            busy = false;
        }
        long btnAddNewMemoFlags = dirtyFlags & 0xbL;
        boolean btnAddNewMemoEnabled;
        if (btnAddNewMemoFlags != 0) {
            // Edit mode counts as busy, so btnAddNewMemo is disabled there.
            if (editMode) {
                busy = true;
            }
            if (btnAddNewMemoFlags != 0) {
                // 0x800 or 0x400 records whether btnAddNewMemo ends up disabled or enabled.
                dirtyFlags |= busy ? 0x800L : 0x400L;
            }
            // btnAddNewMemo is enabled only outside edit mode and when isMemoListFull returns false.
            btnAddNewMemoEnabled = !busy;
        } else {
            btnAddNewMemoEnabled = false;
        }
        
        if ((dirtyFlags & 0xbL) != 0) {
            // The add button's enabled state and the edit label share the 0xb mask, so a change to
            // the bottom bar alone leaves both untouched.
            this.btnAddNewMemo.setEnabled(btnAddNewMemoEnabled);
            TextViewBindingAdapter.setText(this.btnMemoListEdit, editLabel);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.btnMemoListEdit.setEnabled(btnMemoListEditEnabled);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is attached only on a full invalidation, which the constructor
            // triggers, and it stays attached through later passes.
            this.btnMemoListEdit.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: bottomLayoutHidden true with 0x4 dirty gives GONE, and false gives VISIBLE.
            this.mLayoutBottom.setVisibility(bottomVisibility);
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
            // Bit 0x8 is inside every view mask (0xb, 0xd, 0xf and 0x8), so the next pass rewrites
            // every view and attaches the click listener again.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
}
