/*
 * Declares the three braille study buttons for BrailleStudyBinding, plus one AlarmSettingsHolder
 * view model. setVariable hands a holder to the abstract setViewModel, which the subclass
 * implements to fill the viewModel field. The constructor only stores the buttons and passes
 * localFieldCount to ViewDataBinding.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.syvolia.dotApp.login.AlarmSettingsHolder;

/**
 * Base of BrailleStudyBinding (layout fragment_study_braille): the three study buttons.
 */
public abstract class BrailleStudyBindingBase extends ViewDataBinding {

    public final Button btnStudyBrailleAlphabets;
    public final Button btnStudyBrailleNumbers;
    public final Button btnStudyBraillePlayground;

    /**
     * Written only by a subclass's setViewModel; null until then.
     */
    protected AlarmSettingsHolder viewModel;

    protected BrailleStudyBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnStudyBrailleAlphabets
            , Button btnStudyBrailleNumbers
            , Button btnStudyBraillePlayground
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnStudyBrailleAlphabets = btnStudyBrailleAlphabets;
        this.btnStudyBrailleNumbers = btnStudyBrailleNumbers;
        this.btnStudyBraillePlayground = btnStudyBraillePlayground;
    }

    public abstract void setViewModel(AlarmSettingsHolder viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There is no BR class; a variable is told apart by its type.
        if (variable instanceof AlarmSettingsHolder) {
            setViewModel((AlarmSettingsHolder) variable);
            return true;
        }
        // Anything but an AlarmSettingsHolder is refused with false; variableId is never read.
        return false;
    }
}
