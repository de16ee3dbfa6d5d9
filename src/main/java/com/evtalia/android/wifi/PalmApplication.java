/*
 * Keeps one process-wide reference to the application and a list of screens that registered
 * themselves, so that exit can finish every registered screen and finishCurrent can finish the
 * newest one.
 */
package com.evtalia.android.wifi;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class PalmApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static PalmApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    public static PalmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every screen that was added.
     */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Finishes the screen that was added last.
     */
    public void finishCurrent() {
        if (!activities.isEmpty()) {
            activities.remove(activities.size() - 1).finish();
        }
    }
}
