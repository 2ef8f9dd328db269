/*
 * Ties the seek bar's progress to MainApplication.getInstance().speedValue and passes the bar's
 * progress changes to the ActivityHandler view model. Setting the view model, or a change reported
 * by either observable, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and reapplies only the parts they mark. A full
 * invalidation sets 0x8, which both masks include, so the first pass after construction sets both
 * the progress and the listener.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolia.dotApp.login.handler.ActivityHandler;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

/**
 * Binds the seek bar's progress to the shared speed value and forwards progress changes to the
 * ActivityHandler view model.
 */
public class AutoScrollSpeedBindingImpl extends AutoScrollSpeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills; the root and the seek bar reach
     * slots 0 and 1 through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarDot, 2);
        sViewsWithIds.put(R.id.titleAutoScrollSpeed, 3);
        sViewsWithIds.put(R.id.subTitleAutoScrollSpeed, 4);
        sViewsWithIds.put(R.id.btnAutoScrollTest, 5);
    }

    // 0x1 viewModel, 0x2 speedValue, 0x8 full rebind
    private long mDirtyFlags = -1L;
    /**
     * Created on the first bind that has a view model, then reused afterwards.
     */
    private AutoScrollSpeedBindingImpl.SeekBarListener mListener;
    private final RelativeLayout root;
    private final SeekBar seekBar;

    public AutoScrollSpeedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the array size: the root at 0 plus indexes 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AutoScrollSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 viewModel, 1 speedValue. They must match onFieldChange.
        super(bindingComponent, root, 2
                , (Button) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.seekBar = (SeekBar) bindings[1];
        this.seekBar.setTag(null);
        // setRootTag links this binding to the root view, and invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeSpeedValue(ObservableInt SpeedValue, int fieldId) {
        // fieldId 0 means the whole ObservableInt changed; any other id returns false and causes
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(ActivityHandler ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ActivityHandler ViewModel) {
        // Registers the new view model in observable slot 0 and drops the earlier one, so its
        // change notifications come to onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setMainApplication(MainApplication application) {
        // Only stores the field: no dirty bit is set and no rebind is requested. executeBindings
        // reads speedValue from MainApplication.getInstance(), not from this field.
        this.mainApplication = application;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 for the view model and 1 for
        // speedValue; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ActivityHandler) object, fieldId);
            case 1:
                return onChangeSpeedValue((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock means a change that arrives while binding
        // runs sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivityHandler viewModel = this.viewModel;
        int seekBarProgress = 0;
        // 0x9 is the viewModel bit or the full-rebind bit.
        long viewModelDirty = dirtyFlags & 0x9L;
        AutoScrollSpeedBindingImpl.SeekBarListener viewModelSeekBarListenerAndroidSeekBarOnSeekBarChangeListener;
        // One SeekBarListener is kept and only its target changes. With no view model the listener
        // passed on is null.
        if (viewModelDirty != 0L && viewModel != null) {
            AutoScrollSpeedBindingImpl.SeekBarListener listener;
            if (mListener == null) {
                listener = new SeekBarListener();
                mListener = listener;
            } else {
                listener = mListener;
            }
            viewModelSeekBarListenerAndroidSeekBarOnSeekBarChangeListener = listener.setValue(viewModel);
        } else {
            viewModelSeekBarListenerAndroidSeekBarOnSeekBarChangeListener = null;
        }
        // 0xa is the speedValue bit or the full-rebind bit.
        long speedValueDirty = dirtyFlags & 0xaL;
        // For example, a speedValue change sets 0x2. Then 0x2 & 0xa is nonzero, so the progress is
        // reapplied, while 0x2 & 0x9 is zero, so the listener is left alone.
        if (speedValueDirty != 0L) {
            // read MainApplication.getInstance().speedValue
            ObservableInt speedValue = MainApplication.getInstance().speedValue;
            // Registration is redone on every pass that touches speedValue, so slot 1 follows the
            // instance MainApplication holds at that moment.
            updateRegistration(1, speedValue);
            if (speedValue != null) {
                // If speedValue is null, the progress stays 0.
                seekBarProgress = speedValue.get();
            }
        }
        if (speedValueDirty != 0L) {
            SeekBarBindingAdapter.setProgress(this.seekBar, seekBarProgress);
        }
        if (viewModelDirty != 0L) {
            // This runs whenever the view model bit is set, including when the listener is null. A
            // removed view model therefore no longer receives progress callbacks.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar,
                    (SeekBarBindingAdapter.OnStartTrackingTouch) null,
                    (SeekBarBindingAdapter.OnStopTrackingTouch) null,
                    viewModelSeekBarListenerAndroidSeekBarOnSeekBarChangeListener,
                    (InverseBindingListener) null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1 before invalidateAll
            // replaces it.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 rather than OR-ing it replaces any partial bits, since the full-rebind
            // bit already falls inside both masks.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Adapter that forwards progress changes to the view model. setValue returns null for a null
     * target so the caller installs no listener. onProgressChanged expects value to be set.
     */
    public static class SeekBarListener implements SeekBarBindingAdapter.OnProgressChanged {
        private ActivityHandler value;

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            this.value.onProgressChanged(arg0, arg1, arg2);
        }

        public SeekBarListener setValue(ActivityHandler value) {
            this.value = value;
            // Returning this only for a non-null target lets executeBindings pass the result
            // straight to the adapter.
            return value == null ? null : this;
        }
    }
}
