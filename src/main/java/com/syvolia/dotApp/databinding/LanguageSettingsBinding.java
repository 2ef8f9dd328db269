/*
 * Gives typed access to a language settings screen: a save button, a detail LinearLayout, a prompt
 * TextView, an English CheckBox and two English buttons. No data is observed, so executeBindings
 * only resets the flags, and hasPendingBindings turns false after each pass. The bindings array
 * has seven slots: index 0 for the root and 1 through 6 for the views in the static map.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

public class LanguageSettingsBinding extends LanguageSettingsBindingBase {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.btnSaveChangedLanguages, 1);
        sViewsWithIds.put(R.id.linearLayoutLanguageDetail, 2);
        sViewsWithIds.put(R.id.textSelectLanguages, 3);
        sViewsWithIds.put(R.id.checkboxEnglish, 4);
        sViewsWithIds.put(R.id.btnEnglishRule, 5);
        sViewsWithIds.put(R.id.btnEnglishGrade, 6);
    }
    
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRootView;
    
    @SuppressWarnings("unchecked")
    private LanguageSettingsBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: slots 6, 5,
        // 1, 4, 2, then 3.
        super(bindingComponent, root, /* observedFieldCount = */ 0,
                (Button) bindings[6],
                (Button) bindings[5],
                (Button) bindings[1],
                (CheckBox) bindings[4],
                (LinearLayout) bindings[2],
                (TextView) bindings[3]
        );
        this.mRootView = (RelativeLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public LanguageSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are zero observed fields, so every change notification is ignored.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works here, because executeBindings never tests individual bits.
            mDirtyFlags = 1;
        }
        requestRebind();
    }
    
}
