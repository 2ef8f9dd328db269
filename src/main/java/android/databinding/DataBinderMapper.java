/*
 * Routes the binding runtime's lookups to one lazily built DataBinderMapperImpl: from a layout id
 * or tag to a binding, and from a BR id to a name. Each public method asks app() for that delegate
 * and returns null or 0 when there is none.
 */
package android.databinding;

import android.view.View;

import com.syvolia.dotApp.DataBinderMapperImpl;

/**
 * The app-side mapper that the data binding runtime 1.3.1 (DataBindingUtil, ViewDataBinding)
 * expects the app to supply. It hands its calls to the app's own DataBinderMapperImpl.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 21;

    private DataBinderMapper appMapper;

    /**
     * Only an instance of exactly this class delegates. A subclass instance gets null here, so a
     * subclass that doesn't override a method returns the default rather than building yet another
     * mapper inside itself.
     */
    private DataBinderMapper app() {
        if (getClass() != DataBinderMapper.class) {
            return null;
        }
        if (appMapper == null) {
            appMapper = new DataBinderMapperImpl();
        }
        return appMapper;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        DataBinderMapper mapper = app();
        return mapper == null ? null : mapper.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        DataBinderMapper mapper = app();
        return mapper == null ? null : mapper.getDataBinder(bindingComponent, view, layoutId);
    }

    public int getLayoutId(String tag) {
        DataBinderMapper mapper = app();
        return mapper == null ? 0 : mapper.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        DataBinderMapper mapper = app();
        return mapper == null ? null : mapper.convertBrIdToString(id);
    }
}
