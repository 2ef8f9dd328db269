/*
 * Keeps a read-message screen in step with an AlarmSettingsHolder. Each observable it watches
 * reaches onFieldChange through a registration slot and sets its own dirty bit under the instance
 * lock. executeBindings then takes the bits and re-reads only the values those bits touch. It
 * re-registers the observables it read and writes the affected views. Until setModel is called the
 * model is null, so both texts are null and the button is disabled.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.model.message.Message;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the message view. The message text and timestamp come from model.message, and the button
 * is enabled when watchConnected or watchPaired is true.
 */
@SuppressWarnings("unchecked")
public class ReadMessageBinding extends ReadMessageBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the timestamp view is looked up by id. mapBindings fills the other slots up to 4,
        // with the root at slot 0.
        sViewsWithIds.put(R.id.textReadMsgTimeStamp, 4);
    }

    private final RelativeLayout mRoot;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows this to 0x10, the
     * full-rebind bit that both 0x1b and 0x15 include.
     */
    private long mDirtyFlags = -1L;

    public ReadMessageBinding(DataBindingComponent bindingComponent,
                              View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ReadMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields: 0 is the model, 1 watchConnected, 2 message and 3 watchPaired. They
        // map to bits 0x1, 0x2, 0x4 and 0x8.
        super(bindingComponent, root, 4
                , (Button) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        readMessageButton.setTag(null);
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        textTimeStamp.setTag(null);
        textMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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

    @Override
    public void setModel(AlarmSettingsHolder Model) {
        // Moving slot 0 to the new holder routes that holder's change notifications to
        // onChangeModel. The 0x1 bit then makes the next pass re-read both flags and the message.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        // Bits from several calls accumulate in mDirtyFlags until a pass clears them, so each pass
        // sees every change since the previous one.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot, so the cast in each case matches the type
        // registered into that slot. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((AlarmSettingsHolder) object, fieldId);
            case 1 :
                return onChangeWatchConnected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeObservableData((ObservableField<Message>) object, fieldId);
            case 3 :
                return onChangeWatchPaired((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel
            (AlarmSettingsHolder Model
                    , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeWatchConnected
            (ObservableBoolean WatchConnected
                    , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeObservableData
            (ObservableField<Message> ObservableData
                    , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeWatchPaired
            (ObservableBoolean WatchPaired
                    , int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    // 데이터 바인딩 메소드
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean watchConnectedGet = false;
        String observableDataGetTimeStamp = null;
        String observableDataGetMessage = null;
        boolean watchPairedGet = false;
        ObservableBoolean watchConnected;
        ObservableField<Message> observableData;
        ObservableBoolean watchPaired;
        synchronized(this) {
            // The snapshot and the reset happen under one lock. A change that arrives while the
            // views are being written sets a fresh bit and is picked up by the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlarmSettingsHolder model = this.mModel;
        Message observableDataGet = null;

        // 0x1b is model, watchConnected, watchPaired or full rebind. watchPaired is included
        // because the button's value depends on it.
        if ((dirtyFlags & 0x1bL) != 0) {

                // A null model leaves watchConnected null, which empties slot 1 and keeps
                // watchConnectedGet false.
                watchConnected = model != null ? model.watchConnected : null;

            updateRegistration(1, watchConnected);



            if (watchConnected != null) {
                watchConnectedGet = watchConnected.get();
            }
            // These branch bits are local to this pass. 0x40 means watchConnected is true; 0x20
            // means false and triggers the watchPaired read below.
            if((dirtyFlags & 0x1bL) != 0) {
                if(watchConnectedGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x15 is model, message or full rebind. For example, if only watchPaired changed, the
        // snapshot is 0x8. 0x8 & 0x15 is zero, so the message is not re-read and the texts are
        // skipped. 0x8 & 0x1b is nonzero, so the button is still re-evaluated.
        if ((dirtyFlags & 0x15L) != 0) {

                    observableData = model != null ? model.message : null;

                updateRegistration(2, observableData);



                    // Each step tolerates null, so a missing holder, field or Message gives null
                    // for both strings.
                    observableDataGet = observableData != null ? observableData.get() : null;
                    observableDataGetTimeStamp = observableDataGet != null ? observableDataGet.getTimeStamp() : null;
                    observableDataGetMessage = observableDataGet != null ? observableDataGet.getMessage() : null;
        }
        // the second state is only read while the first one is off
        if ((dirtyFlags & 0x20L) != 0) {

                watchPaired = model != null ? model.watchPaired : null;


            // Slot 3 is re-registered only on this branch. While watchConnected is true, the
            // watchPaired registration keeps what it had from the last pass that read it.
            updateRegistration(3, watchPaired);



            if (watchPaired != null) {
                watchPairedGet = watchPaired.get();
            }
        }
        boolean readMessageButtonEnabled = false;
        if ((dirtyFlags & 0x1bL) != 0) {

            // Logical OR. Example: watchConnected false and watchPaired true enables the button;
            // watchConnected true enables it without reading watchPaired. A null observable counts
            // as false.
            readMessageButtonEnabled = (watchConnectedGet) ? (true) : (watchPairedGet);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // A message-only change (0x4) gives zero against 0x1b, so it leaves the button's
            // enabled state as it was.
            this.readMessageButton.setEnabled(readMessageButtonEnabled);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Both texts come from the same Message snapshot, so within one pass the timestamp and
            // the message belong to one message.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTimeStamp, observableDataGetTimeStamp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, observableDataGetMessage);
        }
    }

}
