/*
 * Drives a memo editor from an AlarmSettingsHolder. setViewModel registers the item in slot 0, and
 * each binding pass re-reads item.editEnabled, item.memoText and item.memoSelected, registering
 * them in slots 1 to 3 so their changes raise bits 0x2, 0x4 and 0x8. From those values
 * executeBindings sets visibility, enabled state, the edit button's label and the EditText's text.
 * Typed text flows back through mTextListener into memoText, which raises 0x4 and a new pass. All
 * dirty state lives in mDirtyFlags, guarded by this.
 */
package com.syvolia.dotApp.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the item's editing, text and editMode observables to three buttons and an EditText, and
 * writes typed text back into item.text.
 */
public class MemoEditBinding extends MemoEditBindingBase {
    
    /**
     * No included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * No views are looked up by id; all five slots come from tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    
    // Writes the text typed into the EditText back into the item
    private InverseBindingListener mTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textItem = TextViewBindingAdapter.getTextString(MemoEditBinding.this.editTextMemo);
            // The item is read when the text changes, so the text goes to whichever item is
            // current then.
            AlarmSettingsHolder item = MemoEditBinding.this.item;
            // With no item or a null text field, the typed text is dropped.
            if (item != null) {
                ObservableField<String> textField = item.memoText;
                if (textField != null) {
                    // This fires onChangeText, which sets bit 0x4, so the enabled state of the
                    // buttons is recomputed from the new text.
                    textField.set(textItem);
                }
            }
        }
    };
    
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;
    
    @SuppressWarnings("unchecked")
    private MemoEditBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Four observed slots: 0 item, 1 editing, 2 text, 3 editMode.
        super(bindingComponent, root, /* observedFieldCount = */ 4,
                (Button) bindings[3],
                (Button) bindings[2],
                (Button) bindings[1],
                (EditText) bindings[4],
                (RelativeLayout) bindings[0]
        );
        // Clears the binding tags mapBindings used to find each view.
        this.btnEditMemoSave.setTag(null);
        this.btnMemoEditEnable.setTag(null);
        this.btnSaveNewMemo.setTag(null);
        this.editTextMemo.setTag(null);
        this.rootLayout.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        // The first pass must bind everything, including attaching the text watcher.
        invalidateAll();
    }
    
    public MemoEditBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root layout, three buttons and the EditText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 in setViewModel, 1 to 3 in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeItem((AlarmSettingsHolder) object, fieldId);
            case 1:
                return onChangeEditing((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeText((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeEditMode((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    
    // Field id 0 stands for a change of the whole object
    private boolean onChangeItem(AlarmSettingsHolder item, int fieldId) {
        // Only field id 0, the whole-object change, is handled; a notification for a single
        // property id returns false and causes no pass.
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
    
    private boolean onChangeEditing(ObservableBoolean editing, int fieldId) {
        // editEnabled's set() reports id 0 and raises 0x2.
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
    
    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        // memoText's set(), including the one in mTextListener, arrives here with id 0.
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
    
    private boolean onChangeEditMode(ObservableBoolean editMode, int fieldId) {
        // Raises 0x8, re-read into editMode on the next pass.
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
    public void setViewModel(AlarmSettingsHolder item) {
        // Moves the slot 0 listener from the previous item to the new one.
        updateRegistration(0, item);
        // The field is written before the bit, so the pass this schedules reads the new item.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // property id of the item variable
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock; a change arriving during the pass raises
        // a bit for the next pass rather than being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works on the same item.
        AlarmSettingsHolder item = this.item;
        // Each local below is assigned on every path, so the view setters read defined values.
        int buttonsVisibility;
        boolean editing;
        int btnSaveNewMemoVisibility;
        boolean hasText;
        boolean editMode;
        ObservableField<String> textField;
        ObservableBoolean editModeField;
        String editLabel;
        String text;
        
        // 0x1f is any of the five base bits (item, editing, text, editMode, full rebind); bits
        // from 0x20 upward only record branch outcomes within this pass.
        if ((dirtyFlags & 0x1fL) != 0) {
            ObservableBoolean editingField;
            if (item != null) {
                editingField = item.editEnabled;
            } else {
                editingField = null;
            }
            // Done on every pass with a base bit, so slot 1 always follows the current item's
            // editEnabled; a null item unregisters it.
            updateRegistration(1, editingField);
            if (editingField != null) {
                editing = editingField.get();
            } else {
                // A null item or field reads as not editing.
                editing = false;
            }
            // 0x1b covers item, editing, editMode or full rebind, the inputs of the EditText
            // enabled state.
            if ((dirtyFlags & 0x1bL) != 0) {
                // These branch bits record which side was taken and steer later blocks: 0x80, not
                // editing, makes editMode be read for the EditText.
                if (editing) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // 0x17 covers item, editing, text or full rebind, the inputs of btnEditMemoSave's enabled
            // state.
            if ((dirtyFlags & 0x17L) != 0) {
                // 0x4000, editing, asks the later block to read the text for btnEditMemoSave.
                dirtyFlags |= editing ? 0x4000L : 0x2000L;
            }
            // 0x13 covers item, editing or full rebind; btnMemoEditEnable shows the edit string when not
            // editing and the cancel string while editing.
            long labelFlags = dirtyFlags & 0x13L;
            if (labelFlags != 0) {
                boolean notEditing = !editing;
                if (labelFlags != 0) {
                    dirtyFlags |= notEditing ? 0x40L : 0x20L;
                }
                Resources resources = this.btnMemoEditEnable.getResources();
                if (notEditing) {
                    editLabel = resources.getString(R.string.common_action_edit);
                } else {
                    editLabel = resources.getString(R.string.common_action_cancel);
                }
            } else {
                editLabel = null;
            }
            // 0x15 covers item, text or full rebind.
            long textFlags = dirtyFlags & 0x15L;
            if (textFlags != 0) {
                if (item != null) {
                    textField = item.memoText;
                } else {
                    textField = null;
                }
                // Re-registers slot 2 on the current item's memoText, or clears it for a null
                // item.
                updateRegistration(2, textField);
                if (textField != null) {
                    text = textField.get();
                } else {
                    text = null;
                }
                // Only a null check; an empty string is caught later by textNotEmpty.
                hasText = text != null;
                if (textFlags != 0) {
                    // 0x400, non-null text, triggers the emptiness check further down.
                    dirtyFlags |= hasText ? 0x400L : 0x200L;
                }
            } else {
                // Without a text bit the text stays unread, so it is null and hasText false.
                hasText = false;
                textField = null;
                text = null;
            }
            // 0x19 covers item, editMode or full rebind.
            long editModeFlags = dirtyFlags & 0x19L;
            if (editModeFlags != 0) {
                if (item != null) {
                    editModeField = item.memoSelected;
                } else {
                    editModeField = null;
                }
                // Slot 3 follows the current item's memoSelected.
                updateRegistration(3, editModeField);
                if (editModeField != null) {
                    editMode = editModeField.get();
                } else {
                    editMode = false;
                }
                if (editModeFlags != 0) {
                    if (editMode) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x8000L;
                    }
                }
                // Edit mode shows buttons 1 and 2 and hides button 3; outside edit mode it is the
                // other way round.
                buttonsVisibility = editMode ? View.VISIBLE : View.GONE;
                btnSaveNewMemoVisibility = editMode ? View.GONE : View.VISIBLE;
            } else {
                // These defaults are never applied, because setVisibility runs only under 0x19.
                buttonsVisibility = View.VISIBLE;
                btnSaveNewMemoVisibility = View.VISIBLE;
                editMode = false;
                editModeField = null;
            }
        } else {
            // No base bit is set, so no later gate opens and these defaults reach no view.
            buttonsVisibility = View.VISIBLE;
            editing = false;
            btnSaveNewMemoVisibility = View.VISIBLE;
            hasText = false;
            editMode = false;
            textField = null;
            editModeField = null;
            text = null;
            editLabel = null;
        }
        
        // null counts as not empty here
        boolean textNotEmpty;
        // 0x4400 means text is non-null (0x400) or editing is true (0x4000). Example: "" gives
        // false; null gives true, but hasText is then false, so buttons 2 and 3 stay disabled.
        if ((dirtyFlags & 0x4400L) != 0) {
            // When only editing changed to true (bit 0x2), the text block above was skipped and
            // textField is null, so it is fetched again here.
            if (item != null) {
                textField = item.memoText;
            }
            updateRegistration(2, textField);
            text = textField != null ? textField.get() : text;
            textNotEmpty = text == null || !text.equals("");
        } else {
            textNotEmpty = false;
        }
        
        boolean notEditMode;
        // 0x80 is set only when editing is false, so editMode is read here just for that case.
        if ((dirtyFlags & 0x80L) != 0) {
            // Example: only editing flips to false (bit 0x2); the editMode block was skipped, so
            // editModeField is fetched here and registered in slot 3.
            if (item != null) {
                editModeField = item.memoSelected;
            }
            updateRegistration(3, editModeField);
            if (editModeField != null) {
                editMode = editModeField.get();
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (editMode) {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x10000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x800L | 0x8000L;
                }
            }
            // If 0x80 is clear, either editing is true, which alone enables the EditText, or no
            // 0x1b bit is set and the EditText is left alone.
            notEditMode = !editMode;
        } else {
            notEditMode = false;
        }
        
        long editTextEnabledFlags = dirtyFlags & 0x1bL;
        // The EditText is enabled while editing or outside edit mode; it is disabled only in edit
        // mode when not editing.
        boolean editTextEnabled = editTextEnabledFlags != 0 && (editing || notEditMode);
        long textChangedFlags = dirtyFlags & 0x15L;
        // Example: text "abc" enables buttons 2 and 3; "" or null disables them.
        boolean buttonsEnabled = textChangedFlags != 0 && hasText && textNotEmpty;
        long btnEditMemoSaveFlags = dirtyFlags & 0x17L;
        // Needs editing and text that is not ""; a null text counts as not empty here, so it
        // enables btnEditMemoSave.
        boolean btnEditMemoSaveEnabled = btnEditMemoSaveFlags != 0 && editing && textNotEmpty;
        
        // Each view setter runs only when one of its inputs is dirty, so untouched views are not
        // rewritten.
        if (btnEditMemoSaveFlags != 0) {
            this.btnEditMemoSave.setEnabled(btnEditMemoSaveEnabled);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Example: memoSelected true shows btnEditMemoSave and btnMemoEditEnable and hides
            // btnSaveNewMemo.
            this.btnEditMemoSave.setVisibility(buttonsVisibility);
            this.btnMemoEditEnable.setVisibility(buttonsVisibility);
            this.btnSaveNewMemo.setVisibility(btnSaveNewMemoVisibility);
        }
        if (textChangedFlags != 0) {
            // btnMemoEditEnable and btnSaveNewMemo share one enabled state, recomputed only when
            // the text inputs change.
            this.btnMemoEditEnable.setEnabled(buttonsEnabled);
            this.btnSaveNewMemo.setEnabled(buttonsEnabled);
            // This closes the loop from mTextListener: typed text reaches memoText, raises 0x4 and
            // comes back here as the text to show.
            TextViewBindingAdapter.setText(this.editTextMemo, text);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.btnMemoEditEnable, editLabel);
        }
        if (editTextEnabledFlags != 0) {
            // Example: in edit mode, setting editEnabled true raises 0x2, falls under 0x1b and
            // enables the EditText.
            this.editTextMemo.setEnabled(editTextEnabled);
        }
        // Bit 0x10 is set only by invalidateAll, so the watcher carrying mTextListener is attached on
        // a full rebind, not on each text change.
        if ((dirtyFlags & 0x10L) != 0) {
            // Only mTextListener is passed, so the watcher does nothing but write text back.
            TextViewBindingAdapter.setTextWatcher(this.editTextMemo, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    mTextListener);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        // True from construction until a pass clears the flags, and again after any change bit.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 forces every binding on the next pass.
            mDirtyFlags = 0x10L;
        }
        // Schedules the pass; the bit alone changes no view.
        requestRebind();
    }
    
}
