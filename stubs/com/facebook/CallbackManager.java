// Stand-in for the Facebook SDK's com.facebook.CallbackManager (the SDK can't be had here). The
// activity hands its results to onActivityResult, which passes them to the login callback.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
