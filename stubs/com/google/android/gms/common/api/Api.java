// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services can't be
// had here): the key of one API a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
