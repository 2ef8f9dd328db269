/*
 * Holds the five views of the alphabet study layout as public final fields for direct access. It
 * carries no variables, so a subclass only supplies the views through the constructor and nothing
 * is routed through setVariable.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Views and variables of layout fragment_alphabets (the alphabet study screen). The constructor
 * takes the views in alphabetical order of their ids; StudyAlphabetBinding fills them from its
 * mapBindings slots.
 */
public abstract class AlphabetsBinding extends ViewDataBinding {

    public final Button btnAStudyAlphabetSend;
    public final Button btnAtoZ;
    public final EditText editTextWord;
    public final TextView textStudyAlphabetsExplanation;
    public final TextView textStudyAlphabetsExplanation2;

    protected AlphabetsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Button btnAStudyAlphabetSend
            , Button btnAtoZ
            , EditText editTextWord
            , TextView textStudyAlphabetsExplanation
            , TextView textStudyAlphabetsExplanation2
    ) {
        // localFieldCount goes to ViewDataBinding unchanged, and the five views are stored exactly
        // as passed, with no null check.
        super(bindingComponent, root, localFieldCount);
        this.btnAStudyAlphabetSend = btnAStudyAlphabetSend;
        this.btnAtoZ = btnAtoZ;
        this.editTextWord = editTextWord;
        this.textStudyAlphabetsExplanation = textStudyAlphabetsExplanation;
        this.textStudyAlphabetsExplanation2 = textStudyAlphabetsExplanation2;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id and object tells the caller that no variable was taken.
        return false;
    }
}
