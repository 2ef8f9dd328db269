// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (Play
// services can't be had here). A client built with enableAutoManage is connected at once, as the
// managing activity would connect it when it starts.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract Context getContext();

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public static final class Builder {

        private final Context context;
        private boolean autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManaged = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            // Ignores both arguments; Play services' build() throws IllegalArgumentException if no
            // API was added.
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient() {
                private boolean connected;

                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public void connect() {
                    // Synchronous here; Play services connects asynchronously and reports
                    // isConnected only after connecting.
                    connected = true;
                }

                @Override
                public void disconnect() {
                    connected = false;
                }

                @Override
                public boolean isConnected() {
                    return connected;
                }
            };
            if (autoManaged) {
                client.connect();
            }
            return client;
        }
    }
}
