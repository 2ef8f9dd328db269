/*
 * Binds the main tab's status area to the shared state returned by
 * MainApplication.getMainTabState(). showStatusButton decides whether btnStatus or imageStatus is
 * shown, and statusText fills textStatus. The constructor maps ten view slots and calls
 * invalidateAll, whose 0x20 bit makes the first pass read both observables and register them as
 * local fields 1 and 2. After that, a change to either observable sets its own bit (0x2 or 0x4)
 * through onFieldChange, and the next pass re-reads only that value. The model, presenter and
 * application setters only store their argument.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

public class MainTabBinding extends AbstractMainTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 and the root are absent here, so they are filled from tagged views; the rest
     * are found by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbarDot, 4);
        sViewsWithIds.put(R.id.dotContainer, 5);
        sViewsWithIds.put(R.id.bottomTabMyWatch, 6);
        sViewsWithIds.put(R.id.bottomTabClock, 7);
        sViewsWithIds.put(R.id.bottomTabFunctions, 8);
        sViewsWithIds.put(R.id.bottomTabSettings, 9);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1;

    public MainTabBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: the model at 0, showStatusButton at 1 and statusText at 2.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[4]
            );
        this.btnStatus.setTag(null);
        this.imageStatus.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in both masks 0x22 and 0x24, so a full rebind refreshes visibility and
                // text together.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids here must match the ids passed to updateRegistration in
        // executeBindings, or a change would set the wrong bit.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.syvolia.dotApp.login.handler.ActivityHandler) object, fieldId);
            case 1 :
                return onChangeObservableBoolean((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeObservableString((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.syvolia.dotApp.login.handler.ActivityHandler Model, int fieldId) {
        // Only whole-object changes (fieldId 0) mark the model dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableBoolean(android.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableString(android.databinding.ObservableField<java.lang.String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(com.syvolia.dotApp.login.handler.ActivityHandler Model) {
        // Stores the handler without registering it or requesting a rebind, so this call alone
        // changes nothing on screen.
        this.mModel = Model;
    }

    @Override
    public void setPresenter(com.syvolia.dotApp.login.ActivityPresenter Presenter) {
        this.mPresenter = Presenter;
    }

    @Override
    public void setMainApplication(com.syvolia.dotApp.utils.MainApplication mainApplication) {
        this.mMainApplication = mainApplication;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes arriving during the pass set
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusTextGet = null;
        // Defaults to 0, which is View.VISIBLE; only the showStatusButton branch changes it.
        int imageStatusVisibility = 0;
        int btnStatusVisibility;

        // 0x22 is the showStatusButton bit plus the full-rebind bit.
        if ((dirtyFlags & 0x22L) != 0) {
                // read MainApplication.getMainTabState().showStatusButton
                android.databinding.ObservableBoolean showStatusButton = MainApplication.getMainTabState().showStatusButton;
                // Registering again on each pass keeps the listener on whatever ObservableBoolean
                // the shared state holds now.
                updateRegistration(1, showStatusButton);

                boolean showStatusButtonGet;
                if (showStatusButton != null) {
                    showStatusButtonGet = showStatusButton.get();
                } else {
                    // A missing observable counts as false, which hides the button and leaves the
                    // image visible.
                    showStatusButtonGet = false;
                }
            if ((dirtyFlags & 0x22L) != 0) {
                if(showStatusButtonGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

            // the button is shown while the flag is set, the image otherwise
            btnStatusVisibility = showStatusButtonGet ? View.VISIBLE : View.GONE;
            // For example, true gives btnStatus VISIBLE and imageStatus GONE, and false gives GONE
            // and VISIBLE.
            if (showStatusButtonGet) {
                imageStatusVisibility = View.GONE;
            }
        } else {
            // The visibility writes below run under the same 0x22 mask, so this value is never
            // applied to a view.
            btnStatusVisibility = 0;
        }
        // 0x24 is the statusText bit plus the full-rebind bit.
        if ((dirtyFlags & 0x24L) != 0) {
                // read MainApplication.getMainTabState().statusText
                android.databinding.ObservableField<java.lang.String> statusText = MainApplication.getMainTabState().statusText;
                updateRegistration(2, statusText);

                // A missing ObservableField leaves statusTextGet null, and that null is passed on
                // to setText.
                if (statusText != null) {
                    statusTextGet = statusText.get();
                }
        }

        if ((dirtyFlags & 0x22L) != 0) {
            this.btnStatus.setVisibility(btnStatusVisibility);
            this.imageStatus.setVisibility(imageStatusVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, statusTextGet);
        }
    }
}
