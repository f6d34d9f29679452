// Stand-in for the MoPub SDK's request queue: no ad server here, so queued requests are kept and
// never sent; a delayed request waits in mDelayedRequests until its helper queues it again.
package com.mopub.network;

import android.os.Handler;
import android.os.Looper;

import com.mopub.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.privedor.RequeueRequestTask;

/**
 * Queues requests, now or after a delay.
 */
public class MoPubRequestQueue {
    /** Requests waiting out their delay, with their helpers. */
    public final Map<Request, DelayedRequestHelper> mDelayedRequests = new HashMap<>();
    /** Requests queued to be sent. */
    public final List<Request> queued = new ArrayList<>();

    public void add(Request request) {
        queued.add(request);
    }

    /**
     * Keeps the request in mDelayedRequests and queues it once the delay is over.
     */
    public void addDelayed(Request request, int delayMs) {
        // The SDK cancels a request's earlier delay first; here a repeat call only replaces the
        // map entry, and the earlier timer still fires.
        DelayedRequestHelper helper = new DelayedRequestHelper(request);
        mDelayedRequests.put(request, helper);
        helper.start(delayMs);
    }

    /**
     * Runs RequeueRequestTask for one delayed request on the main looper after the delay.
     */
    public class DelayedRequestHelper {
        private final Runnable task;

        DelayedRequestHelper(Request request) {
            this.task = new RequeueRequestTask(this, MoPubRequestQueue.this, request);
        }

        void start(int delayMs) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
        }
    }
}
