/*
 * Holds typed handles for the device scan screen, namely the scan button, loading image, device
 * list, title, toolbar and two plain views, and the BleScanViewModel variable. ScanDeviceBinding
 * passes the views in and implements setViewModel; getViewModel returns whatever that setter
 * stored, and setVariable dispatches to the setter by type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.login.viewmodel.BleScanViewModel;

/**
 * Views and variables of layout activity_le_scan (the device scan screen). The constructor takes
 * the views in alphabetical order of their ids; ScanDeviceBinding fills them from its mapBindings
 * slots.
 */
public abstract class LeScanBinding extends ViewDataBinding {

    public final Button scanButton;
    public final ImageView imageMotionLoading;
    public final ListView listviewScanDevice;
    public final TextView textView2;
    public final TextView titleLeScan;
    public final Toolbar toolbarDot;
    public final View view2;

    /**
     * Null until the subclass's setViewModel stores a value, since no constructor here sets it.
     */
    protected BleScanViewModel viewModel;

    protected LeScanBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button scanButton
            , ImageView imageMotionLoading
            , ListView listviewScanDevice
            , TextView textView2
            , TextView titleLeScan
            , Toolbar toolbarDot
            , View view2
    ) {
        // localFieldCount sizes the base's listener slots.
        super(bindingComponent, root, localFieldCount);
        this.scanButton = scanButton;
        this.imageMotionLoading = imageMotionLoading;
        this.listviewScanDevice = listviewScanDevice;
        this.textView2 = textView2;
        this.titleLeScan = titleLeScan;
        this.toolbarDot = toolbarDot;
        this.view2 = view2;
    }

    public abstract void setViewModel(BleScanViewModel viewModel);

    /**
     * Returns the stored field directly, so it gives null before any setViewModel call.
     */
    public BleScanViewModel getViewModel() {
        return viewModel;
    }

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Null fails instanceof: setVariable(id, null) returns false and the stored view model
        // stays.
        if (variable instanceof BleScanViewModel) {
            setViewModel((BleScanViewModel) variable);
            return true;
        }
        return false;
    }
}
