/*
 * Every onCreate checks a fixed list of location and call permissions, plus the Bluetooth ones
 * from API 31, and asks for the ones not yet granted in a single request. The answers go to the
 * subclass's onRequestPermissionsResult under PERMISSION_REQUEST_CODE. As the Google API client's
 * failure listener, it only logs failures.
 */
package com.syvolia.dotApp.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.syvolia.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the login and main screens. It asks once for the runtime permissions the watch link,
 * the weather and the call button need (request code 258, answered in onRequestPermissionsResult
 * of the subclass) and is the Google API client's connection-failure listener.
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public static final int PERMISSION_REQUEST_CODE = 258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestMissingPermissions();
    }

    private void requestMissingPermissions() {
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        wanted.add(Manifest.permission.CALL_PHONE);
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 on, so
        // they are asked for only there.
        if (Build.VERSION.SDK_INT >= 31) {
            wanted.add(Manifest.permission.BLUETOOTH_SCAN);
            wanted.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            // Only permissions not yet granted are collected, so a permission the user already
            // allowed is never asked for again.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is granted, no request is made, so no dialog appears and no result
        // callback arrives.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged: this method offers no retry and no message to the user.
        Logger.error("Google API connection failed: " + connectionResult);
    }
}
