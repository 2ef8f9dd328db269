/*
 * Holds the memo list screen's views as final public fields, plus one AlarmSettingsHolder
 * view-model variable whose setter a subclass supplies. setVariable passes any AlarmSettingsHolder
 * to that setter, and getViewModel reads back the protected item field.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of MemoListBinding (layout fragment_memo_list): the views, in constructor order, and the
 * view model variable (field item).
 */
public abstract class MemoListBindingBase extends ViewDataBinding {

    public final Button btnAddNewMemo;
    public final Button btnMemoListEdit;
    public final ListView memoListview;
    public final TextView textNoMemos;
    public final TextView textNoMemosDescription;

    /**
     * Starts null and no code here assigns it, so only a subclass can give getViewModel something
     * other than null.
     */
    protected AlarmSettingsHolder item;

    protected MemoListBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnAddNewMemo
            , Button btnMemoListEdit
            , ListView memoListview
            , TextView textNoMemos
            , TextView textNoMemosDescription
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnAddNewMemo = btnAddNewMemo;
        this.btnMemoListEdit = btnMemoListEdit;
        this.memoListview = memoListview;
        this.textNoMemos = textNoMemos;
        this.textNoMemosDescription = textNoMemosDescription;
    }

    public abstract void setViewModel(AlarmSettingsHolder viewModel);

    /**
     * Returns the stored field as it is and has no effect on pending bindings.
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
        // A null value is no AlarmSettingsHolder, so it is refused here rather than clearing the
        // view model.
        return false;
    }
}
