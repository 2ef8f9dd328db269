/*
 * Shows the account's full name and email in two text views, and maps three buttons by id for the
 * base class. The three ObservableField values are read from MainApplication.getInstance() during
 * executeBindings. Each is registered under its own slot, so a later change comes back through
 * onFieldChange, sets that slot's dirty bit and leads to a rebind. Bits 0x1, 0x2 and 0x4 track
 * first name, last name and email, and 0x10 forces everything. executeBindings takes the bits and
 * only writes to the views whose inputs are dirty.
 */
package com.syvolia.dotApp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.nextouch.nextwatchapp.R;

public class AccountSettingsBinding extends AccountFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 5 are found by view id alone, while slots 0 to 2 are the root and the two
        // bound text views, which are located by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnMoveChangeName, 3);
        sViewsWithIds.put(R.id.btnMoveChangePassword, 4);
        sViewsWithIds.put(R.id.btnSignOut, 5);
    }
    // views
    private final RelativeLayout mRootLayout;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects 6 views, one per slot index 0 to 5, and the private constructor then
     * casts them by index.
     */
    public AccountSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AccountSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed slots, matching the local field ids 0 to 2 that onFieldChange
        // handles.
        super(bindingComponent, root, 3
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[5]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.mRootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs last, so the first binding pass finds every view field already assigned.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, whether left from construction, from invalidateAll, or from
            // onFieldChange after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 sits in both read masks 0x13 and 0x14, so it alone
            // makes the next pass refresh both text views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public void setApplication(com.syvolia.dotApp.utils.MainApplication Application) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        super.application = Application;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is the first
        // name, 1 the last name and 2 the email. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeApplicationFirstName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeApplicationLastName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeApplicationEmail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApplicationFirstName(android.databinding.ObservableField<java.lang.String> ApplicationFirstName, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                // Field id 0 means the whole observable changed, so bit 0x1 marks the name text
                // for the next pass. Returning true reports that the change matters.
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other field id is ignored and leaves the flags as they are.
        return false;
    }
    private boolean onChangeApplicationLastName(android.databinding.ObservableField<java.lang.String> ApplicationLastName, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeApplicationEmail(android.databinding.ObservableField<java.lang.String> ApplicationEmail, int fieldId) {
        switch (fieldId) {
            // 0: all properties changed
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed in one locked step, so a change reported while the
            // views are being set adds fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> applicationFirstName = null;
        java.lang.String applicationFirstNameGet = null;
        android.databinding.ObservableField<java.lang.String> applicationEmail = null;
        java.lang.String applicationLastNameApplicationFirstName = null;
        android.databinding.ObservableField<java.lang.String> applicationLastName = null;
        java.lang.String applicationLastNameGet = null;
        java.lang.String applicationEmailGet = null;

        // 0x13 is everything 0x10 + last name 0x2 + first name 0x1, so a change to either name
        // rebuilds the whole full-name string.
        if ((dirtyFlags & 0x13L) != 0) {


                // read Application.FirstName
                applicationFirstName = com.syvolia.dotApp.utils.MainApplication.getInstance().firstName;
                // read Application.LastName
                applicationLastName = com.syvolia.dotApp.utils.MainApplication.getInstance().lastName;
            // Registering on each pass points slots 0 and 1 at the observables just read, so their
            // later changes come back through onFieldChange cases 0 and 1.
            updateRegistration(0, applicationFirstName);
            updateRegistration(1, applicationLastName);


                // With a null field its value stays null, and the concatenation below then writes
                // the text null in its place. First name A and last name B give A B, with one
                // space between.
                if (applicationFirstName != null) {
                    // read Application.FirstName.get()
                    applicationFirstNameGet = applicationFirstName.get();
                }
                if (applicationLastName != null) {
                    // read Application.LastName.get()
                    applicationLastNameGet = applicationLastName.get();
                }
                // read Application.FirstName.get() + " "
                applicationLastNameApplicationFirstName = applicationFirstNameGet + java.lang.String.valueOf(" ");
                // read (Application.FirstName.get() + " ") + Application.LastName.get()
                applicationLastNameApplicationFirstName = applicationLastNameApplicationFirstName + applicationLastNameGet;
        }
        // 0x14 is everything 0x10 + email 0x4, so a name change alone never rereads the email.
        if ((dirtyFlags & 0x14L) != 0) {


                // read Application.Email
                applicationEmail = com.syvolia.dotApp.utils.MainApplication.getInstance().email;
            updateRegistration(2, applicationEmail);


                if (applicationEmail != null) {
                    // read Application.Email.get()
                    applicationEmailGet = applicationEmail.get();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Uses the same mask as the read, so the view only gets a value that was computed in
            // this pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, applicationLastNameApplicationFirstName);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, applicationEmailGet);
        }
    }
}
