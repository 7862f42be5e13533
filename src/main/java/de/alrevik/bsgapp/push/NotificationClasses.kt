/*
 * Holds the channel id string used when building news notifications.
 */
package de.alrevik.bsgapp.push

class NotificationClasses {

    companion object {

        const val PUSHCLASS_NEWS_ID = "news"

    }
}
