/*
 * Realm row built from the raw bytes of a watch message and stamped with the local time at
 * construction. The constructor splits at the first 0 byte only, so any later 0 bytes stay inside
 * the message text. getTimeStamp formats date for display and returns null for a row with no date.
 */
package com.syvolia.dotApp.model.message;

import com.syvolia.util.TimeFormatUtil;

import io.realm.RealmObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * A message the watch sent to be kept on the phone, stored with the time it arrived.
 */
public class Message extends RealmObject {

    private String title;
    private String message;
    private Date date;

    public Message() {
    }

    /**
     * From the watch's payload: UTF-8 title, a 0 byte, UTF-8 message. Without a 0 byte the whole
     * payload is the message and the title is empty.
     */
    public Message(byte[] data) {
        // -1 means no 0 byte was found. For example, "Hi\0Bye" gives split 2, title "Hi" and
        // message "Bye".
        int split = -1;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                split = i;
                break;
            }
        }
        if (split < 0) {
            title = "";
            message = new String(data, StandardCharsets.UTF_8);
        } else {
            title = new String(data, 0, split, StandardCharsets.UTF_8);
            // A 0 as the last byte gives an empty message, since the length here is data.length -
            // split - 1 = 0.
            message = new String(data, split + 1, data.length - split - 1, StandardCharsets.UTF_8);
        }
        date = new Date();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The arrival time in the app's time format, as the message list shows it.
     */
    public String getTimeStamp() {
        return date == null ? null : TimeFormatUtil.getTimeFormat().format(date);
    }
}
