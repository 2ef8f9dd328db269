/*
 * Declares the memo row's text view and two variables, settings and memo, and leaves both setters
 * to a subclass. setVariable sends a value to one setter by its runtime type and reports whether
 * it took it.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.storage.Memo;

/**
 * Base of MemoRowBindingImpl (layout memo_row): the memo text view and the settings and memo
 * variables.
 */
public abstract class MemoRowBinding extends ViewDataBinding {

    public final TextView textMemoContent;

    /**
     * No getter here exposes mSettings; only the memo can be read back.
     */
    protected AlarmSettingsHolder mSettings;
    protected Memo mMemo;

    protected MemoRowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView textMemoContent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textMemoContent = textMemoContent;
    }

    public abstract void setSettings(AlarmSettingsHolder settings);

    public abstract void setMemo(Memo memo);

    /**
     * Returns the last memo a subclass setter stored, or null before any is set.
     */
    public Memo getMemo() {
        return mMemo;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each variable has its own type, so the value's type picks it; the id is not checked.
        if (variable instanceof AlarmSettingsHolder) {
            setSettings((AlarmSettingsHolder) variable);
        } else if (variable instanceof Memo) {
            setMemo((Memo) variable);
        } else {
            // A null value matches neither type, so it is refused rather than clearing a variable.
            return false;
        }
        return true;
    }
}
