/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which normally arrives from Google's
 * servers through Play services: only the members the app reads (getData, getNotification with
 * its title and body, getMessageId), plus a Builder so that a test or tool can make one.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String messageId, Map<String, String> data, Notification notification) {
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<String, String>(data));
        this.notification = notification;
    }

    /** The data payload; never null, empty when there is none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    /** The message id, or null when none was set. */
    public String getMessageId() {
        return messageId;
    }

    /** The notification payload: a title and a body, either may be null. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a RemoteMessage, e.g. new RemoteMessage.Builder("topic").addData("URL", u).build(). */
    public static class Builder {
        private final Map<String, String> data = new LinkedHashMap<String, String>();
        private String messageId;
        private Notification notification;

        /** The destination is not used: the message is handed to the service in this process. */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        /** Gives the message a notification payload with this title and body (either may be null). */
        public Builder setNotification(String title, String body) {
            this.notification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(messageId, data, notification);
        }
    }
}
