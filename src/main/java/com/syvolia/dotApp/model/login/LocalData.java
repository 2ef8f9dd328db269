/*
 * Realm row of per-account settings. account is the primary key, so each user id has at most one
 * row. The account-only constructor leaves enableUsageData false until setEnableUsageData changes
 * it.
 */
package com.syvolia.dotApp.model.login;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Per-account settings kept on the phone, keyed by the server's user id.
 */
public class LocalData extends RealmObject {

    @PrimaryKey
    private String account;
    // The user's consent to sending usage data.
    private boolean enableUsageData;

    public LocalData() {
    }

    public LocalData(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public boolean isEnableUsageData() {
        return enableUsageData;
    }

    public void setEnableUsageData(boolean enableUsageData) {
        this.enableUsageData = enableUsageData;
    }
}
