/*
 * Holds a lap-by-lap feed as a list of messages mapped by Gson, where each JSON "comment" entry
 * becomes a Message whose "message" text is kept as-is. Callers read the list through getMessages,
 * and toString is for logging.
 */
package com.ixrorel.h2o.nascar09.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LapByLap {

    /**
     * Starts as an empty list, so a payload without "comment" still yields a non-null list until
     * setMessages replaces it.
     */
    @SerializedName("comment")
    private List<Message> mMessages = new ArrayList<Message>();

    public List<Message> getMessages() {
        return mMessages;
    }

    public void setMessages(List<Message> messages) {
        this.mMessages = messages;
    }

    @Override
    public String toString() {
        StringBuilder retValue = new StringBuilder();

        retValue.append("LapByLap ( ").append(super.toString()).append("    ").append("mMessages = ")
                .append(this.mMessages).append("    ").append(" )");

        return retValue.toString();
    }

    public class Message {
        @SerializedName("message")
        private String mText;

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }

        @Override
        public String toString() {
            StringBuilder retValue = new StringBuilder();

            retValue.append("Message ( ").append(super.toString()).append("    ").append("mText = ")
                    .append(this.mText).append("    ").append(" )");

            return retValue.toString();
        }
    }
}
