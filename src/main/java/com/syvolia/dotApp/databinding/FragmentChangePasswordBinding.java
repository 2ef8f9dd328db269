/*
 * Keeps the password boxes and the view model's password and confirmPassword fields in step in
 * both directions. Each field is registered as a local field, and its changes set a dirty bit
 * through onFieldChange. requestRebind then schedules executeBindings, which copies and clears the
 * bits and refreshes only the boxes whose masks match. The inverse listeners write each keystroke
 * back into the view model. Unlike the change-name screen, nothing here binds the button's enabled
 * state.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.login.LoginViewModel;
import com.nextouch.nextwatchapp.R;

/**
 * Two-way binds editTextPassword to viewModel.password and editTextPasswordConfirm to
 * viewModel.confirmPassword, which changePassword() reads. Dirty bits are 0x1 password,
 * 0x2 confirmPassword, 0x4 view model and 0x8 full rebind.
 */
public class FragmentChangePasswordBinding extends ChangePasswordFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding tag are located through this map of view id to slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The button is found by its id rather than by a binding tag, so it fills slot 3 and,
        // unlike the boxes, has no tag cleared below.
        sViewsWithIds.put(R.id.btnChangePasswordRequest, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener editTextPasswordAndroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Writes each edit back into viewModel.password. With no view model the edit is not stored.
        @Override
        public void onChange() {
            // Reads the box's current text as a String each time the watcher fires.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextPassword);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.password != null) {
                // The set notifies field 0, which sets 0x1 and schedules a pass that writes the
                // same text back.
                viewModel.password.set(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors the password listener for viewModel.confirmPassword, which is field 1 and bit 0x2.
     */
    private android.databinding.InverseBindingListener editTextPasswordConfirmAndroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextPasswordConfirm);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.confirmPassword != null) {
                viewModel.confirmPassword.set(callbackArg_0);
            }
        }
    };

    // runtime
    private long mDirtyFlags = -1;

    /**
     * Public entry point: maps root's tagged views and the id-mapped button into four slots.
     */
    public FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // There are 4 slots: the root, the two tagged fields and the id-mapped button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is the root LinearLayout, [1] the password box, [2] the confirmation box and [3]
     * the button; a cast throws ClassCastException if the view types differ.
     */
    private FragmentChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 observed local fields: password (0), confirmPassword (1) and the view
        // model (2).
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // Only the tagged views have their binding tags cleared; the button found by id is left as
        // it is.
        this.editTextPassword.setTag(null);
        this.editTextPasswordConfirm.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can later be recovered from that view.
        setRootTag(root);
        // Replaces the initial -1 with only 0x8, which every mask below includes, so the first
        // pass reads both fields and installs the watchers.
        invalidateAll();
    }

    /**
     * Assigns the flags rather than ORing them, because 0x8 alone selects every branch.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until a pass clears the flags, and again after any later change.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only notifications with property id 0, the id the observable fields use, mark a field
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
        }
        // Unknown local field ids are ignored.
        return false;
    }
    /**
     * Returning true makes ViewDataBinding schedule a rebind.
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
        // The view model is field 2. Setting it sets 0x4, so both fields are re-read on the next
        // pass.
        updateRegistration(2, ViewModel);
        // A null model drops the registration, and the next pass then empties both boxes.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its variable changed, then schedules the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so changes arriving during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelPassword = null;
        ObservableField<String> viewModelConfirmPassword = null;
        // The null defaults are what the boxes receive when the model or a field is missing.
        String viewModelPasswordGet = null;
        String viewModelConfirmPasswordGet = null;
        LoginViewModel viewModel = mViewModel;

        // 0xd is 0x8, 0x4 and 0x1 together. For example, a confirmation edit sets only 0x2, and
        // 0x2 & 0xd = 0, so the password box is left untouched.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                // Registers field 0 on the current password object, or on null, so the watch
                // follows a swapped model.
                updateRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
        }
        // 0xe is 0x8, 0x4 and 0x2: a full rebind, a new model or a confirmation change.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmPassword
                    viewModelConfirmPassword = viewModel.confirmPassword;
                }
                // Registering field 1 lets a later confirmPassword change set 0x2.
                updateRegistration(1, viewModelConfirmPassword);
                if (viewModelConfirmPassword != null) {
                    viewModelConfirmPasswordGet = viewModelConfirmPassword.get();
                }
        }
        // Clearing the fields in the view model (set(null) or set("")) empties the boxes too.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.editTextPassword, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.editTextPasswordConfirm, viewModelConfirmPasswordGet);
        }
        // The watchers are installed only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            // The inverse listener is the only callback passed, so every keystroke calls onChange
            // above and writes the text into the view model.
            TextViewBindingAdapter.setTextWatcher(this.editTextPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editTextPasswordAndroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextPasswordConfirm, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editTextPasswordConfirmAndroidTextAttrChanged);
        }
    }
}
