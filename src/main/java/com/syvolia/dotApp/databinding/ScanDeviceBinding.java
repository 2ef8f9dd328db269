/*
 * Connects the device scan screen to a BleScanViewModel. The scan button's enabled state follows
 * the model's isButtonEnabled, and its clicks call the model's onButtonClick. setViewModel
 * registers the model in slot 0, so the model's change notifications set bit 0x1 through
 * onFieldChange, while invalidateAll sets 0x2. executeBindings recomputes the enabled state when
 * either bit is set. It attaches the click listener only on 0x2, which the constructor's
 * invalidateAll supplies for the first pass.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.nextouch.nextwatchapp.R;

public class ScanDeviceBinding extends LeScanBinding implements com.syvolia.dotApp.binding.callback.ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes
            =null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Slots 2 to 7 are views found by id; slot 1 is the scan button, found by its binding tag
        // and cleared in the constructor.
        viewIds.put(R.id.toolbarDot, 2);
        viewIds.put(R.id.titleLeScan, 3);
        viewIds.put(R.id.textView2, 4);
        viewIds.put(R.id.imageMotionLoading, 5);
        viewIds.put(R.id.view2, 6);
        viewIds.put(R.id.listviewScanDevice, 7);
    }

    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 sits above the view model bit 0x1 and lies in both masks of executeBindings.
            dirtyFlags = 0x2L;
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

    public ScanDeviceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root, the tagged scan button and six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                includes, viewIds));
    }

    private ScanDeviceBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order; slot 1 is the scan button and
        // slot 6 the plain View.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[1]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ListView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.support.v7.widget.Toolbar) bindings[2]
                , (android.view.View) bindings[6]
        );
        this.scanButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the first rebind can attach it; source id 1 is passed
        // back to onClick, which ignores it.
        clickCallback = new com.syvolia.dotApp.binding.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.syvolia.dotApp.login.viewmodel.BleScanViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.syvolia.dotApp.login.viewmodel.BleScanViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty; notifications with other ids leave the button
            // state alone.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.syvolia.dotApp.login.viewmodel.BleScanViewModel ViewModel) {

        // Registration in slot 0 lets the new model's notifications reach onChangeViewModel and
        // drops any earlier model's.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass re-read isButtonEnabled from the new model.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelIsEnablePairingButton = false;
        com.syvolia.dotApp.login.viewmodel.BleScanViewModel viewModel = this.viewModel;

        // 0x3 means a model change or a full invalidate. For example, the model notifies with
        // field id 0, so the flags are 0x1: the enabled state is re-read and set, but 0x1 & 0x2 is
        // 0, so the listener is not attached again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, viewModelIsEnablePairingButton keeps its default false and the
                // button ends up disabled.
                if (viewModel != null) {
                    // read viewModel.isButtonEnabled()
                    viewModelIsEnablePairingButton = viewModel.isButtonEnabled();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.scanButton.setEnabled(viewModelIsEnablePairingButton);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The listener never changes, so it is attached only on a full invalidate.
            this.scanButton.setOnClickListener(clickCallback);
        }
    }
    // Listeners
    private final android.view.View.OnClickListener clickCallback;
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {


            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.syvolia.dotApp.login.viewmodel.BleScanViewModel viewModel = this.viewModel;

            // Clicks made before setViewModel, or after it was given null, do nothing.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.onButtonClick();
            }
    }
    private final android.widget.RelativeLayout rootLayout;
}
