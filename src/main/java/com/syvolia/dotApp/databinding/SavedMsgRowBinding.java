/*
 * Binds one saved-message row. The constructor maps the row's views into three slots, hands the
 * time stamp to the base class, keeps the root and the message text itself, and then marks
 * everything dirty. setMessage stores the message, sets a dirty bit and asks for a rebind. When
 * the runtime later calls executeBindings, it takes and clears the flags under the lock and writes
 * the message text into its view.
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
import com.syvolia.dotApp.model.message.Message;
import com.nextouch.nextwatchapp.R;

/**
 * Binds one row of the saved message list: the message text. The adapter sets the time stamp
 * itself. Dirty bits are 0x1 settings, 0x2 message and 0x4 full rebind.
 */
public class SavedMsgRowBinding extends SavedMessageRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the message text, found by its binding tag.
        sViewsWithIds.put(R.id.textSavedMsgTimeStamp, 2);
    }

    private final LinearLayout mRoot;
    private final TextView mMessageView;

    /**
     * -1 sets every bit, so the row counts as pending until invalidateAll in the constructor
     * narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public SavedMsgRowBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root, the message text and the time stamp.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SavedMsgRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: the message is read when the row is bound.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
        );
        mRoot = (LinearLayout) bindings[0];
        // mapBindings has already found the root by its tag, so the tag is cleared here.
        mRoot.setTag(null);
        mMessageView = (TextView) bindings[1];
        mMessageView.setTag(null);
        // Ties this binding to the root view, so the binding can be looked up from the view later.
        setRootTag(root);
        // Schedules the first bind. Without it, the message text would stay empty until setMessage
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock is shared with setMessage and executeBindings, so a flag set during a bind
        // pass is not lost.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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

    /**
     * This only stores the value; no view reads it.
     */
    @Override
    public void setSettings(AlarmSettingsHolder Settings) {
        this.mSettings = Settings;
    }

    @Override
    public void setMessage(Message Message) {
        this.mMessage = Message;
        synchronized (this) {
            // OR keeps a pending 0x4 full rebind instead of replacing it.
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
        // Takes and clears the flags at once. If setMessage runs after the clear, it sets a fresh
        // bit and asks for another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so both checks below see the same message.
        Message message = mMessage;
        String messageText = null;

        // 0x6 is 0x4 | 0x2: a full rebind or a new message. A null message clears the text.
        if ((dirtyFlags & 0x6L) != 0) {
            if (message != null) {
                messageText = message.getMessage();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mMessageView, messageText);
        }
    }
}
