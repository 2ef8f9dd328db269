/*
 * Keeps the change-name boxes and the view model's name fields in step in both directions. Each
 * observable the screen reads is registered as a local field, and a change in it sets that field's
 * dirty bit through onFieldChange. requestRebind then schedules executeBindings, which copies and
 * clears the bits and refreshes only the views whose masks match. Typing flows the other way: the
 * inverse listeners push the text into firstName or lastName, which marks that field dirty in
 * turn. setViewModel swaps the model and forces every field to be re-read.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.login.LoginViewModel;

/**
 * Two-way binds editTextFirstName to viewModel.firstName and editTextLastName to
 * viewModel.lastName, and enables btnChangeNameRequest while viewModel.nameChanged is true. Dirty
 * bits are 0x1 firstName, 0x2 lastName, 0x4 nameChanged, 0x8 view model and 0x10 full rebind.
 */
public class FragmentChangeNameBinding extends ChangeNameFragmentBinding {

    /**
     * With no includes and no id map, mapBindings finds every view through its binding tag alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener editTextFirstNameAndroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes each edit back into viewModel.firstName. With no view model the edit is not stored.
        @Override
        public void onChange() {
            // Reads the box's current text as a String each time the watcher fires.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextFirstName);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.firstName != null) {
                // The set notifies field 0, whose listener sets 0x1 and schedules a pass that
                // writes the same text back to the box.
                viewModel.firstName.set(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the first-name listener for viewModel.lastName, which is field 1 and bit 0x2.
     */
    private android.databinding.InverseBindingListener editTextLastNameAndroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextLastName);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.lastName != null) {
                viewModel.lastName.set(callbackArg_0);
            }
        }
    };

    // runtime
    private long mDirtyFlags = -1;

    /**
     * Public entry point: maps root's tagged views into a four-element array, then hands it to the
     * private constructor.
     */
    public FragmentChangeNameBinding(DataBindingComponent bindingComponent, View root) {
        // There are 4 slots: the root and the three tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is the root LinearLayout, [1] and [2] are the first and last name boxes, and [3]
     * is the button; a cast throws ClassCastException if the layout's view types differ.
     */
    private FragmentChangeNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 4 observed local fields: firstName (0), lastName (1), nameChanged (2) and the
        // view model (3).
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // The binding tags that mapBindings used are cleared once the views have been found.
        this.btnChangeNameRequest.setTag(null);
        this.editTextFirstName.setTag(null);
        this.editTextLastName.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be recovered from that view.
        setRootTag(root);
        // Replaces the initial -1 with only 0x10, which every mask below includes, so the first
        // pass reads all fields and installs the watchers.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than ORing them, since 0x10 alone already selects every branch of
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings instead of running it now, so several changes collapse into
        // one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings clears the flags, and again after
        // any later change.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField and ObservableBoolean report a change with property id 0, and only that
        // id marks a field dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
            case 3 :
                return onChangeField(0x8L, fieldId);
        }
        // Unknown local field ids are ignored.
        return false;
    }
    /**
     * Returning true makes ViewDataBinding schedule a rebind; false leaves it alone.
     */
    private boolean onChangeField(long flag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        // The view model is field 3. Setting it sets 0x8, so every field is re-read on the next
        // pass.
        updateRegistration(3, ViewModel);
        // Re-registering before storing moves the watch to the new model; a null model just drops
        // the registration, and the next pass then shows empty boxes and a disabled button.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that its variable changed, then schedules the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes arriving during this pass set
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults of null and false are what the views receive when the model or a field is
        // missing.
        ObservableField<String> viewModelFirstName = null;
        ObservableField<String> viewModelLastName = null;
        ObservableBoolean viewModelNameChanged = null;
        String viewModelFirstNameGet = null;
        String viewModelLastNameGet = null;
        boolean viewModelNameChangedGet = false;
        LoginViewModel viewModel = mViewModel;

        // 0x19 is 0x10, 0x8 and 0x1 together. For example, a first-name edit sets only 0x1, and
        // 0x1 & 0x19 = 0x1, so this branch runs while the last-name branch (0x1a) does not.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstName
                    viewModelFirstName = viewModel.firstName;
                }
                // Registers field 0 on the current firstName object, or on null, so the watch
                // follows a swapped view model.
                updateRegistration(0, viewModelFirstName);
                if (viewModelFirstName != null) {
                    viewModelFirstNameGet = viewModelFirstName.get();
                }
        }
        // 0x1a is 0x10, 0x8 and 0x2: a full rebind, a new model or a last-name change.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.lastName
                    viewModelLastName = viewModel.lastName;
                }
                updateRegistration(1, viewModelLastName);
                if (viewModelLastName != null) {
                    viewModelLastNameGet = viewModelLastName.get();
                }
        }
        // nameChanged is computed from both names, so a name change re-reads it as well.
        if ((dirtyFlags & 0x1fL) != 0) {
                if (viewModel != null) {
                    // read viewModel.nameChanged
                    viewModelNameChanged = viewModel.nameChanged;
                }
                // Registering field 2 makes a later change to nameChanged alone set 0x4.
                updateRegistration(2, viewModelNameChanged);
                if (viewModelNameChanged != null) {
                    viewModelNameChangedGet = viewModelNameChanged.get();
                }
        }
        // With the default of false, a missing model or a missing nameChanged leaves the button
        // disabled.
        if ((dirtyFlags & 0x1fL) != 0) {
            this.btnChangeNameRequest.setEnabled(viewModelNameChangedGet);
        }
        // setText leaves unchanged text alone, so an edit written back by a listener does not
        // move the cursor.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.editTextFirstName, viewModelFirstNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.editTextLastName, viewModelLastNameGet);
        }
        // The watchers are installed only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0) {
            // The inverse listener is the only callback passed, so every text change calls
            // onChange above and writes the text into the view model.
            TextViewBindingAdapter.setTextWatcher(this.editTextFirstName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editTextFirstNameAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextLastName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editTextLastNameAndroidTextAttrChanged);
        }
    }
}
