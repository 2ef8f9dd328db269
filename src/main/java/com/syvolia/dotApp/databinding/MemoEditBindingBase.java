/*
 * Holds the memo edit screen's views as final public fields, plus one view-model variable of type
 * AlarmSettingsHolder. A subclass supplies setViewModel. setVariable sends any AlarmSettingsHolder
 * to setViewModel, and getViewModel returns whatever is in item.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of MemoEditBinding (layout fragment_memo_edit): the views, in constructor order, and the
 * view model variable (field item). rootLayout is the root.
 */
public abstract class MemoEditBindingBase extends ViewDataBinding {

    public final Button btnEditMemoSave;
    public final Button btnMemoEditEnable;
    public final Button btnSaveNewMemo;
    public final EditText editTextMemo;
    public final RelativeLayout rootLayout;

    /**
     * Starts null and nothing in this class writes it, so getViewModel returns null until a
     * subclass stores a value.
     */
    protected AlarmSettingsHolder item;

    protected MemoEditBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnEditMemoSave
            , Button btnMemoEditEnable
            , Button btnSaveNewMemo
            , EditText editTextMemo
            , RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnEditMemoSave = btnEditMemoSave;
        this.btnMemoEditEnable = btnMemoEditEnable;
        this.btnSaveNewMemo = btnSaveNewMemo;
        this.editTextMemo = editTextMemo;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(AlarmSettingsHolder viewModel);

    /**
     * Reads item directly and does not wait for or trigger a pending rebind.
     */
    public AlarmSettingsHolder getViewModel() {
        return item;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's one variable is picked by the value's type; the id is not checked.
        if (variable instanceof AlarmSettingsHolder) {
            setViewModel((AlarmSettingsHolder) variable);
            return true;
        }
        // null and every other type fail the instanceof test, so the caller gets false and the
        // view model is left unchanged.
        return false;
    }
}
