// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (Play services
// can't be had here).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
