/*
 * Fills one memo row's text view from a Memo. setMemo stores the memo, marks bit 0x2 and requests
 * a rebind. Later, executeBindings takes and clears the bits under the lock and writes the memo's
 * text. The constructor maps the two views, clears their binding tags and forces a first full pass
 * through invalidateAll.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.storage.Memo;

/**
 * Binds one row of the memo list: the memo's text. Dirty bits are 0x1 settings, 0x2 memo and 0x4
 * full rebind.
 */
public class MemoRowBindingImpl extends MemoRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; slot 1 comes from its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mRoot;

    /**
     * Starts as -1L, but the constructor's invalidateAll replaces it with 0x4 before any pass can
     * read it.
     */
    private long mDirtyFlags = -1L;

    public MemoRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root and the memo text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MemoRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: the memo is read when the row is bound.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        mRoot = (LinearLayout) bindings[0];
        // The tags are cleared once the views are mapped, then setRootTag ties the root view to
        // this binding.
        mRoot.setTag(null);
        this.textMemoContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers every smaller change and
            // earlier bits need not be kept.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from a setter call until the next pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This only stores the value; no view reads it.
     */
    @Override
    public void setSettings(AlarmSettingsHolder Settings) {
        this.mSettings = Settings;
    }

    @Override
    public void setMemo(Memo Memo) {
        this.mMemo = Memo;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and clear the flags, so a
            // bit is never lost between the two.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Memo memo = mMemo;
        // Stays null unless the branch below finds a memo.
        String memoText = null;

        // 0x6 is 0x4 | 0x2: a full rebind or a new memo. A null memo clears the text.
        if ((dirtyFlags & 0x6L) != 0) {
            if (memo != null) {
                memoText = memo.getText();
            }
        }
        // Example: after the first pass, setMemo(m) leaves flags at 0x2, and 0x2 & 0x6 = 0x2, so
        // m.getText() is written. A pass with no new bits writes nothing.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textMemoContent, memoText);
        }
    }
}
