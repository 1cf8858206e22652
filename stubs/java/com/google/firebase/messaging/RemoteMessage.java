// Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging): reads
// the sender from the extra "from" and the notification from the extras "title" and "body"; a
// message with neither has no notification. Only the members this program calls.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getFrom() {
        return data.getString("from");
    }

    public Notification getNotification() {
        String title = data.getString("title");
        String body = data.getString("body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    public static final class Notification {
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
}
