/*
 * Two-way binds one EditText to viewModel.inputText, an ObservableField<String> on the
 * LoginViewModel. From model to view, setViewModel registers the model as local field 1 and marks
 * bit 0x2. executeBindings then re-reads inputText, registers it as local field 0 and writes its
 * value into the EditText. From view to model, the full pass (bit 0x4) installs a text watcher
 * whose InverseBindingListener copies typed text back into inputText. Both directions run through
 * mDirtyFlags, which is read and cleared under the binding's lock.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class TextInputBinding extends AbstractTextInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 2);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Found through its binding tag rather than an id, which is why it is held here and not passed
     * to the parent.
     */
    private final android.widget.EditText editText;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener inverseBindingListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inputText.get()
                // is viewModel.inputText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
            // localize variables for thread safety
            // viewModel.inputText
            android.databinding.ObservableField<java.lang.String> viewModelInputText = null;
            // viewModel.inputText != null
            boolean viewModelInputTextJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.syvolia.dotApp.login.LoginViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInputText = viewModel.inputText;

                viewModelInputTextJavaLangObjectNull = (viewModelInputText) != (null);
                if (viewModelInputTextJavaLangObjectNull) {




                    // Setting the field notifies its observers, including this binding through
                    // local field 0, which sets bit 0x1 and schedules a pass.
                    viewModelInputText.set((java.lang.String)(callbackArg_0));
                }
            }
        }
    };

    // runtime
    private long mDirtyFlags = -1;

    public TextInputBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the tagged root at 0 and EditText at 1, and the toolbar at 2 found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TextInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: inputText at 0 and the view model at 1.
        super(bindingComponent, root, 2
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editText = (android.widget.EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, and it is the only bit that installs the text
                // watcher.
                mDirtyFlags = 0x4L;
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
        // Local field ids must match the ids passed to updateRegistration in setViewModel and
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInputText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.syvolia.dotApp.login.LoginViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInputText(android.databinding.ObservableField<java.lang.String> ViewModelInputText, int fieldId) {
        // Only whole-object changes (fieldId 0) mark the text dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(com.syvolia.dotApp.login.LoginViewModel ViewModel) {
        // Registering before storing moves the change listener from the previous model to the new
        // one.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that property id 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelInputText = null;
        java.lang.String viewModelInputTextGet = null;
        com.syvolia.dotApp.login.LoginViewModel viewModel = mViewModel;

        // 0x7 covers the text, view model and full-rebind bits, so any of them makes the pass
        // re-read the text.
        if ((dirtyFlags & 0x7L) != 0) {




                if (viewModel != null) {
                    // read viewModel.inputText
                    viewModelInputText = viewModel.inputText;
                }
                // Called even when viewModelInputText is null, so that a field registered from an
                // earlier model is let go.
                updateRegistration(0, viewModelInputText);


                // With no model or no field, the text stays null and setText receives null.
                if (viewModelInputText != null) {
                    // read viewModel.inputText.get()
                    viewModelInputTextGet = viewModelInputText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, viewModelInputTextGet);
        }
        // Attached only on a full pass rather than on every text change.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseBindingListener);
        }
    }
}
