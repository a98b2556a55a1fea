package com.telrono.ott.tgly.utils;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

/** Finds a running activity by reading ActivityThread's internal activity map through reflection. */
public class GetActivityUtil {

    /**
     * Returns the live activity whose getLocalClassName() equals localClassName (e.g.
     * "activity.ParentActivity"); if several match, the last one found wins. Returns null when none
     * matches or the reflection fails (the failure is printed).
     */
    public static Activity getGlobleActivity(String localClassName) {
        Activity found = null;
        try {
            // ActivityThread and its fields are internal to Android. Any lookup or cast failure
            // lands in the catch.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence the null receiver.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                // A record can hold a null activity, and such records are skipped.
                if (activity != null && localClassName.equals(activity.getLocalClassName())) {
                    found = activity;
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop still returns whatever match was found before it.
            e.printStackTrace();
        }
        return found;
    }
}
