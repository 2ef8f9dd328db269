/*
 * onSuccess receives the typed reply body; onFailure receives only text for display.
 */
package com.syvolia.dotApp.model.login;

/**
 * Result of a view-model job: the reply body, or a message to show (null when there is none).
 */
public interface ResponseCallback<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
