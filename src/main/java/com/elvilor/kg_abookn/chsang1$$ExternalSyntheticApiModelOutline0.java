/*
 * Wraps two Android calls in static helpers: one builds a NotificationChannel, and the rest
 * register a BroadcastReceiver with an IntentFilter and an int flags value on a given
 * activity-like object. The class holds no state and does no checks. Its methods only forward
 * their arguments and return the platform's result. Java picks the overload at compile time from
 * the declared type of the first argument, so every registration overload behaves the same and
 * differs only in the type it accepts.
 */
package com.elvilor.kg_abookn;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

/**
 * All members are static overloads named m, so callers tell them apart only by parameter types.
 */
public final class chsang1$$ExternalSyntheticApiModelOutline0 {
    /**
     * Only builds the channel object; it has no effect until it is passed to
     * NotificationManager.createNotificationChannel. The importance argument is an importance
     * level, for example NotificationManager.IMPORTANCE_HIGH, and the id is what later
     * notifications use to target this channel.
     */
    public static NotificationChannel m(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * The int is the flags argument of registerReceiver, for example Context.RECEIVER_NOT_EXPORTED
     * or Context.RECEIVER_EXPORTED. The result is the first sticky broadcast Intent that matches
     * the filter, or null if there is none. The receiver stays registered until unregisterReceiver
     * is called with the same receiver object.
     */
    public static Intent m(FragmentActivity fragmentActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return fragmentActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Same forwarding as the FragmentActivity overload, typed to accept a ChatingActivity
     * directly. When an argument fits several overloads, Java uses the most specific one.
     */
    public static Intent m(ChatingActivity chatingActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chatingActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(SearchPhone searchPhone, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return searchPhone.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(Xidstory_main xidstory_main, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return xidstory_main.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(chsang11 chsang11, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsang11.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * The receiver object passed here is the one that must later be unregistered on the same
     * chsang1 instance.
     */
    public static Intent m(chsang1 chsang1, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsang1.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(chsang3 chsang3, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsang3.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(chsangstu3 chsangstu3, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsangstu3.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(chsangstu chsangstu, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsangstu.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(chsangstunew chsangstunew, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return chsangstunew.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(classsub classsub, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return classsub.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(classsubtoday classsubtoday, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return classsubtoday.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(early_message_stu early_message_stu, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return early_message_stu.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(hgrouptab2 hgrouptab2, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return hgrouptab2.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(hgrouptab hgrouptab, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return hgrouptab.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(sgrouptab2 sgrouptab2, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return sgrouptab2.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(sgrouptab3 sgrouptab3, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return sgrouptab3.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(testchsangstu testchsangstu, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return testchsangstu.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(timetable_friend timetable_friend, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return timetable_friend.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(timetable_hschedule timetable_hschedule, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return timetable_hschedule.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * Last overload, and it has the same contract: flags, filter and receiver reach
     * registerReceiver unchanged, and a null return only means no sticky broadcast matched.
     */
    public static Intent m(timetable_main timetable_main, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return timetable_main.registerReceiver(broadcastReceiver, intentFilter, i);
    }
}
