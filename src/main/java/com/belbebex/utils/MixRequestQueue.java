/*
 * Creates one Volley queue on first use and hands that same queue to every caller.
 */
package com.belbebex.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app.
 */
public class MixRequestQueue {
    private static MixRequestQueue sInstance;
    private final RequestQueue mRequestQueue;

    private MixRequestQueue(Context context) {
        // Uses the application context so the queue outlives the activity that first asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot make two queues; the context passed on later calls is
     * ignored.
     */
    public static synchronized MixRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MixRequestQueue(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
