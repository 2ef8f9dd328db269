/*
 * Realm model of one memo: it is keyed by the memo number and holds the text and the time the
 * object was created.
 */
package com.syvolia.dotApp.model.storage;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A stored memo. The watch knows a memo by its number (the lowest free one, from 1); the list
 * shows memos in the order they were written.
 */
public class Memo extends RealmObject {

    /**
     * Stays 0 until setMemoNumber runs, and Realm allows one object per primary key, so the number
     * must be set before the memo is stored.
     */
    @PrimaryKey
    private int memoNumber;
    private String text;
    // When the memo was written; the list sorts on it.
    private Date timeStamp = new Date();

    /**
     * Realm needs a public no-argument constructor to create the objects it reads back.
     */
    public Memo() {
    }

    public Memo(String text) {
        this.text = text;
    }

    public int getMemoNumber() {
        return memoNumber;
    }

    public void setMemoNumber(int memoNumber) {
        this.memoNumber = memoNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
