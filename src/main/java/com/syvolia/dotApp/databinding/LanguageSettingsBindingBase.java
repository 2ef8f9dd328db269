/*
 * Gives LanguageSettingsBinding typed handles for the language detail screen: the English check
 * box, grade and rule buttons, the save button, the prompt text and the container of the language
 * list. The subclass passes the views in and sets the observed field count; with no variables,
 * setVariable takes nothing.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of LanguageSettingsBinding (layout fragment_language_detail): the views found by id, in
 * constructor order. The layout has no variables.
 */
public abstract class LanguageSettingsBindingBase extends ViewDataBinding {

    public final Button btnEnglishGrade;
    public final Button btnEnglishRule;
    public final Button btnSaveChangedLanguages;
    public final CheckBox checkboxEnglish;
    public final LinearLayout linearLayoutLanguageDetail;
    public final TextView textSelectLanguages;

    protected LanguageSettingsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnEnglishGrade
            , Button btnEnglishRule
            , Button btnSaveChangedLanguages
            , CheckBox checkboxEnglish
            , LinearLayout linearLayoutLanguageDetail
            , TextView textSelectLanguages
    ) {
        // localFieldCount sizes the base's slots for observed fields.
        super(bindingComponent, root, localFieldCount);
        // Each field is final and assigned once here, so the views are fixed for the binding's
        // life.
        this.btnEnglishGrade = btnEnglishGrade;
        this.btnEnglishRule = btnEnglishRule;
        this.btnSaveChangedLanguages = btnSaveChangedLanguages;
        this.checkboxEnglish = checkboxEnglish;
        this.linearLayoutLanguageDetail = linearLayoutLanguageDetail;
        this.textSelectLanguages = textSelectLanguages;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so no id is taken.
        return false;
    }
}
