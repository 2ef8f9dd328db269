/*
 * Concrete binding for the weather layout. The constructor maps the seven id'd views into slots 1
 * to 7 and hands them to the base class in its parameter order, which differs from the slot order.
 * The dirty-flag methods only keep the runtime's pending state consistent, because executeBindings
 * has nothing to write.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

/**
 * Binds the weather layout, which has no binding expressions. The views are only handed to the
 * base class.
 */
public class WeatherBindingImpl extends WeatherBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot. For example, textViewWeather is slot 3 and is passed as the
     * base's sixth view.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkboxCelsius, 1);
        sViewsWithIds.put(R.id.checkboxFahrenheit, 2);
        sViewsWithIds.put(R.id.textViewWeather, 3);
        sViewsWithIds.put(R.id.textViewCity, 4);
        sViewsWithIds.put(R.id.imageWeather, 5);
        sViewsWithIds.put(R.id.textViewTemperature, 6);
        sViewsWithIds.put(R.id.textWeatherTime, 7);
    }

    /**
     * -1 marks the binding as pending before the constructor's invalidateAll narrows the flags to
     * 0x1.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout root;

    public WeatherBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: the root at 0 plus indexes 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange never has a registration to report and always
        // returns false.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (CheckBox) bindings[2]
                , (ImageView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
        );
        // Slot 0 is the root. mapBindings found it by its tag, so the tag is cleared.
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // Registers this binding on the root view, so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only consumes the flags: with no expressions, a bind pass just clears the pending state.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. executeBindings clears it, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
