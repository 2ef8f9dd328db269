/*
 * Binds the login screen layout and routes clicks on btnAction to the bound LoginViewModel. The
 * constructor maps 17 view slots from the inflated tree and hands most of them to the parent. It
 * then calls invalidateAll, so the first executeBindings pass attaches the click listener.
 * setViewModel registers the model under local field 0, so a whole-object change to it reaches
 * onFieldChange and sets the model bit. mDirtyFlags is always read and written under the binding's
 * own lock and is cleared at the start of each pass.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class LoginMainBinding extends AbstractLoginMainBinding implements com.syvolia.dotApp.binding.callback.ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array; slots 0 and 1 are not listed, so they
     * are filled from views that carry binding tags rather than ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 2);
        sViewsWithIds.put(R.id.titleLoginMain, 3);
        sViewsWithIds.put(R.id.view, 4);
        sViewsWithIds.put(R.id.ll_sign_up, 5);
        sViewsWithIds.put(R.id.btnLogin, 6);
        sViewsWithIds.put(R.id.btnSignUp, 7);
        sViewsWithIds.put(R.id.guide_center, 8);
        sViewsWithIds.put(R.id.ll_center, 9);
        sViewsWithIds.put(R.id.tv_sign_divide, 10);
        sViewsWithIds.put(R.id.view_divide, 11);
        sViewsWithIds.put(R.id.btnFacebookSignIn, 12);
        sViewsWithIds.put(R.id.btn_baidu_login, 13);
        sViewsWithIds.put(R.id.btn_tencent_login, 14);
        sViewsWithIds.put(R.id.btnGoogleSignIn, 15);
        sViewsWithIds.put(R.id.bottomTerm, 16);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    /**
     * A single ClickHandler with callback id 1 serves as btnAction's listener and forwards each
     * click to onClick below.
     */
    private final android.view.View.OnClickListener clickListener;

    // runtime
    private long mDirtyFlags = -1;

    public LoginMainBinding(DataBindingComponent bindingComponent, View root) {
        // 17 is the size of the bindings array: the root at slot 0 plus slots 1 through 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the one registration slot used
        // for the view model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[13]
            , (com.facebook.login.widget.LoginButton) bindings[12]
            , (android.widget.Button) bindings[1]
            , (com.google.android.gms.common.SignInButton) bindings[15]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[14]
            , (android.support.constraint.Guideline) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[11]
            );
        // Tagged views have their binding tag cleared once they have been mapped.
        this.btnAction.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.syvolia.dotApp.binding.callback.ClickHandler(this, 1);
        // Sets the full-rebind bit and schedules a pass, and that pass is what attaches
        // clickListener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
                // Local field 0 is the view model registered in setViewModel; any other id returns
                // false, so no rebind is requested.
                return onChangeViewModel((com.syvolia.dotApp.login.LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole object changed; single-property notifications are ignored.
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
        // Registering before storing moves the change listener from the previous model to the new
        // one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property id 11 changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvolia.dotApp.login.LoginViewModel viewModel = mViewModel;
        // Only the full-rebind bit touches a view, so a pass caused by the model bit 0x1 alone
        // changes nothing on screen.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnAction.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {

        // The model is read when the click arrives, so a model set after the listener was attached
        // still receives it; with no model the click is dropped.
        com.syvolia.dotApp.login.LoginViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.onActionClick();
        }
    }

}
