/*
 * Holds the sign-up form's views: a title, five text fields and a done button. It binds no values
 * to them, and executeBindings only clears the dirty flags. The constructor maps nine slots found
 * by id and hands eight of them to the parent before calling invalidateAll. setViewModel stores
 * the LoginViewModel without registering it, so no change from it reaches onFieldChange through
 * this class.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class SignUpBinding extends AbstractSignUpBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the eight view ids to slots 1 to 8; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 1);
        sViewsWithIds.put(R.id.titleSignUp, 2);
        sViewsWithIds.put(R.id.btnDoneNewAccount, 3);
        sViewsWithIds.put(R.id.signUpEmail, 4);
        sViewsWithIds.put(R.id.signUpPassword, 5);
        sViewsWithIds.put(R.id.signUpPasswordConfirm, 6);
        sViewsWithIds.put(R.id.signUpFirstName, 7);
        sViewsWithIds.put(R.id.signUpLastName, 8);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root at 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved for the view model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and keeps hasPendingBindings true until the next
                // pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.syvolia.dotApp.login.LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel, int fieldId) {
        // Only whole-object changes (fieldId 0) set bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel) {
        // Only stores the view model: no registration, no dirty bit and no rebind, so this call
        // refreshes no view.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        // The pass only copies and clears the flags, so hasPendingBindings turns false and no view
        // is touched.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
