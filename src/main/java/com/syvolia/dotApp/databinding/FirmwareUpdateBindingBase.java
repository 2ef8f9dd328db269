/*
 * Holds the firmware screen's update button, its two change-log texts and its version text as
 * public final fields. It also holds the MainApplication variable that a subclass binds to them
 * through setMainApplication. setVariable forwards only a MainApplication there.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Base of FirmwareUpdateBinding (layout fragment_firmware_version): the update button, the change
 * log and the version texts.
 */
public abstract class FirmwareUpdateBindingBase extends ViewDataBinding {

    /**
     * Stored exactly as passed; which text view becomes which field depends only on argument
     * order.
     */
    public final Button btnDfu;
    public final TextView textFirmwareChangeLog;
    public final TextView textChangeLog;
    public final TextView textVersion;

    /**
     * Null until setMainApplication runs; there is no getter here.
     */
    protected MainApplication mainApplication;

    protected FirmwareUpdateBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnDfu
            , TextView textFirmwareChangeLog
            , TextView textChangeLog
            , TextView textVersion
    ) {
        // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.btnDfu = btnDfu;
        this.textFirmwareChangeLog = textFirmwareChangeLog;
        this.textChangeLog = textChangeLog;
        this.textVersion = textVersion;
    }

    public abstract void setMainApplication(MainApplication mainApplication);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof MainApplication) {
            setMainApplication((MainApplication) variable);
            return true;
        }
        // Null and other types are refused, and the stored application stays as it was.
        return false;
    }
}
