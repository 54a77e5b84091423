package com.rd.utils;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper class for generating unique IDs for programmatically created Views.
 *
 */
public class IdUtils {

    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

    private static int generateId() {
        // Compare-and-set retry loop: if another thread changed the counter first, reread and try
        // again, so two callers never get the same ID.
        for (;;) {
            int id = nextGeneratedId.get();
            int newId = id + 1;
            if (newId > 0x00FFFFFF) newId = 1; // Loop around, make sure are ID's cannot exceed 0x00FFFFFF
            if (nextGeneratedId.compareAndSet(id, newId)) {
                return id;
            }
        }
    }

    /**
     * Generate and return a new ID that is safe to use with Android View objects.
     *
     * @return An id unique to the current session
     */
    public static int generateViewId() {
        // View.generateViewId only exists from API 17, so older devices use the local counter
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateId();
        } else {
            return View.generateViewId();
        }
    }
}
