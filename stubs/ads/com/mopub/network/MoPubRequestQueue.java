// Stand-in for the MoPub SDK's request queue: no ad server here, so queued requests are kept and
// never sent; a delayed request waits in `l` until its helper queues it again.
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
    public final Map<Request, c_2> l = new HashMap<>();
    /** Requests queued to be sent. */
    public final List<Request> queued = new ArrayList<>();

    public void add(Request request) {
        queued.add(request);
    }

    /**
     * Keeps the request in `l` and queues it once the delay is over.
     */
    public void addDelayed(Request request, int delayMs) {
        c_2 helper = new c_2(request);
        l.put(request, helper);
        helper.start(delayMs);
    }

    /**
     * Runs RequeueRequestTask for one delayed request on the main looper after the delay.
     */
    public class c_2 {
        private final Runnable task;

        c_2(Request request) {
            this.task = new RequeueRequestTask(this, MoPubRequestQueue.this, request);
        }

        void start(int delayMs) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
        }
    }
}
