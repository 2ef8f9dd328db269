/*
 * Keeps the email login form and a LoginViewModel in step in both directions. Changes to the
 * model's email and password ObservableFields, or to the model itself, set bits in dirtyFlags
 * through onFieldChange. executeBindings later takes those bits and copies only the affected
 * strings into the EditTexts. Edits in the EditTexts flow back through two InverseBindingListeners
 * into the same fields. Clicks on the login button go through a ClickHandler to onClick, which
 * calls login on the current model. Until setViewModel supplies a model, every read and write is
 * skipped as null.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class EmailLoginBinding extends LoginBinding implements com.syvolia.dotApp.binding.callback.ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes
            =null;
    private static final SparseIntArray viewIds;

    static {
        // Slots 4 to 7 hold views found by id; slots 1 to 3 are the email field, password field
        // and login button, which carry binding tags and are cleared in the constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbarDot, 4);
        viewIds.put(R.id.titleEmailLogin, 5);
        viewIds.put(R.id.imv_logo, 6);
        viewIds.put(R.id.textViewResetThePassword, 7);
    }

    /**
     * invalidateAll in the constructor overwrites this with 0x8; either value makes every branch of
     * executeBindings run.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the bit above the three field bits and falls inside every mask in
            // executeBindings, including the listener setup that no field change triggers.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public EmailLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: root, the three tagged views and the four ids in viewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                includes, viewIds));
    }

    private EmailLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: 0 is email, 1 is password, 2 is the view
        // model, with dirty bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[3]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.Button) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.support.v7.widget.Toolbar) bindings[4]
        );
        // Clearing the tags on the views found by tag, and on the root, removes the markers
        // mapBindings used to locate them.
        this.loginButton.setTag(null);
        this.emailEditText.setTag(null);
        this.passwordEditText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Created before invalidateAll, whose first rebind attaches this handler to the login
        // button; it reports clicks with source id 1.
        clickCallback = new com.syvolia.dotApp.binding.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEmail((android.databinding.ObservableField) object, fieldId);
            case 1 :
                return onChangePassword((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModel((com.syvolia.dotApp.login.LoginViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmail(android.databinding.ObservableField<String> Email, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks email dirty; any other id returns false and leaves the flags
            // unchanged.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePassword(android.databinding.ObservableField<String> Password, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // The view model bit is part of both the email mask 0xd and the password mask
                    // 0xe, so a new or changed model refreshes both fields.
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel) {

        // Re-registering slot 2 moves the change listener from any earlier model to this one, or
        // drops it when null is passed.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        // Only schedules a rebind; the email and password strings are read from the new model
        // later in executeBindings.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A change that arrives after this snapshot sets fresh bits and gets its own rebind
            // instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelEmailGet = null;
        java.lang.String viewModelPasswordGet = null;
        com.syvolia.dotApp.login.LoginViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> viewModelEmail = null;
        android.databinding.ObservableField<java.lang.String> viewModelPassword = null;

        // 0xf is any of the four bits; with none set no value is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd means email, view model or full invalidate. For example, typing only a
                // password sets 0x2, and 0x2 & 0xd is 0, so the email field is neither re-read nor
                // rewritten.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.email
                            viewModelEmail = viewModel.email;
                        }
                        // Registering even when viewModelEmail is null drops the listener on a
                        // replaced email field, so its later changes no longer dirty this binding.
                        updateRegistration(0, viewModelEmail);


                        if (viewModelEmail != null) {
                            // read viewModel.email.get()
                            viewModelEmailGet = viewModelEmail.get();
                        }
                }
                // 0xe means password, view model or full invalidate; with no model,
                // viewModelPasswordGet stays null and that null is written to the field.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.password
                            viewModelPassword = viewModel.password;
                        }
                        updateRegistration(1, viewModelPassword);


                        if (viewModelPassword != null) {
                            // read viewModel.password.get()
                            viewModelPasswordGet = viewModelPassword.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only when 0x8 is set, which only invalidateAll does, since
            // they never change between passes.
            this.loginButton.setOnClickListener(clickCallback);
            // The after-change hook is the inverse listener, so each edit of the email field is
            // pushed back into viewModel.email.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs for the same mask as the read above, so the string written is the one just
            // fetched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEditText, viewModelEmailGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, viewModelPasswordGet);
        }
    }
    // Listener Stub Implementations
    private android.databinding.InverseBindingListener emailEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email.get()
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailEditText);
            // The text is read before the checks; if the model or its email field is null, the
            // edit is dropped and nothing in the model changes.
            com.syvolia.dotApp.login.LoginViewModel viewModel = EmailLoginBinding.this.viewModel;
            // viewModel != null
            boolean viewModelEmailJavaLangObjectNull = false;
            viewModelEmailJavaLangObjectNull = (viewModel) != (null);
            if (viewModelEmailJavaLangObjectNull) {
                // viewModel.email != null
                boolean viewModelEmailJavaLangObjectNull1 = false;
                // viewModel.email
                android.databinding.ObservableField<java.lang.String> viewModelEmail = null;

                viewModelEmailJavaLangObjectNull1 = (viewModel.email) != (null);
                if (viewModelEmailJavaLangObjectNull1) {


                    viewModelEmail = viewModel.email;
                    // Setting the field fires onChangeEmail, which sets 0x1 and schedules a rebind
                    // that writes the same text back into the field.
                    viewModelEmail.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private android.databinding.InverseBindingListener passwordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.get()
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            // Mirrors the email listener, targeting viewModel.password; a null model or field
            // drops the edit.
            com.syvolia.dotApp.login.LoginViewModel viewModel = EmailLoginBinding.this.viewModel;
            // viewModel != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            viewModelPasswordJavaLangObjectNull = (viewModel) != (null);
            if (viewModelPasswordJavaLangObjectNull) {
                // viewModel.password != null
                boolean viewModelPasswordJavaLangObjectNull1 = false;
                // viewModel.password
                android.databinding.ObservableField<java.lang.String> viewModelPassword = null;

                viewModelPasswordJavaLangObjectNull1 = (viewModel.password) != (null);
                if (viewModelPasswordJavaLangObjectNull1) {


                    viewModelPassword = viewModel.password;
                    // Setting the field fires onChangePassword, so bit 0x2 is set and the password
                    // branch runs on the next pass.
                    viewModelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Listeners
    private final android.view.View.OnClickListener clickCallback;
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {


            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.syvolia.dotApp.login.LoginViewModel viewModel = this.viewModel;

            // sourceId is not checked, because the only ClickHandler is created with id 1; a click
            // with no model set does nothing.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.login();
            }
    }
    private final android.widget.RelativeLayout rootLayout;
}
