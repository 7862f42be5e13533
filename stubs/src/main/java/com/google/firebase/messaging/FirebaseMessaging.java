/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which needs Google's servers and
 * Play services: only the members the app calls (getInstance, subscribeToTopic,
 * unsubscribeFromTopic, getToken). Nothing leaves the process: topic subscriptions are kept in
 * memory, and the registration token is a random UUID made once per instance. Every call answers
 * with an already completed Task from the served play-services-tasks.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> subscribedTopics = new LinkedHashSet<String>();
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    /** The one instance for this process. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Records the topic as subscribed.
     *
     * @throws IllegalArgumentException if the topic is null or empty
     */
    public Task<Void> subscribeToTopic(String topic) {
        checkTopic(topic);
        synchronized (subscribedTopics) {
            subscribedTopics.add(topic);
        }
        return Tasks.forResult(null);
    }

    /**
     * Forgets the topic; unsubscribing from a topic that was never subscribed succeeds too.
     *
     * @throws IllegalArgumentException if the topic is null or empty
     */
    public Task<Void> unsubscribeFromTopic(String topic) {
        checkTopic(topic);
        synchronized (subscribedTopics) {
            subscribedTopics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** The registration token of this instance: the same random UUID on every call. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /**
     * The stand-in's observable state: an unmodifiable copy of the topics subscribed now, in the
     * order they were first subscribed.
     */
    public Set<String> getSubscribedTopics() {
        synchronized (subscribedTopics) {
            return Collections.unmodifiableSet(new LinkedHashSet<String>(subscribedTopics));
        }
    }

    private static void checkTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("Topic must not be null or empty");
        }
    }
}
