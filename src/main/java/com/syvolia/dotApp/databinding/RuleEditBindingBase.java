package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of RuleEditBinding (layout fragment_memo_edit): the views, in constructor order, and the
 * view model variable (field item). button1 is btnEditMemoSave, button2 btnMemoEditEnable,
 * button3 btnSaveNewMemo, editText editTextMemo and rootLayout the root.
 */
public abstract class RuleEditBindingBase extends ViewDataBinding {

    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final EditText editText;
    public final RelativeLayout rootLayout;

    protected AlarmSettingsHolder item;

    protected RuleEditBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button button1
            , Button button2
            , Button button3
            , EditText editText
            , RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.editText = editText;
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(AlarmSettingsHolder viewModel);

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
        return false;
    }
}
