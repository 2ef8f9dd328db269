/*
 * Exposes the language menu's two buttons and a MainApplication variable. FragmentLanguageBinding
 * supplies the buttons and overrides setViewModel; setVariable forwards a value there by type.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Views and variables of layout fragment_language (the language settings menu). The constructor
 * takes the views in alphabetical order of their ids; FragmentLanguageBinding fills them from its
 * mapBindings slots.
 */
public abstract class LanguageFragmentBinding extends ViewDataBinding {

    public final Button btnMoveLanguageDetail;
    public final Button btnMovePrimaryLanguageDetail;

    /**
     * Written by the subclass's setViewModel override; nothing in this class reads it.
     */
    protected MainApplication mViewModel;

    protected LanguageFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnMoveLanguageDetail
            , Button btnMovePrimaryLanguageDetail
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnMoveLanguageDetail = btnMoveLanguageDetail;
        this.btnMovePrimaryLanguageDetail = btnMovePrimaryLanguageDetail;
    }

    /**
     * The subclass decides whether storing it schedules a rebind.
     */
    public abstract void setViewModel(MainApplication viewModel);

    /**
     * There is no BR class: the setters notify literal property ids, so a variable is told apart
     * by its type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null value fails the type test, returns false and leaves mViewModel unchanged.
        if (variable instanceof MainApplication) {
            setViewModel((MainApplication) variable);
            return true;
        }
        return false;
    }
}
