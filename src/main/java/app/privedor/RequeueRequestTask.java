package app.privedor;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;

public class RequeueRequestTask implements Runnable {
    public final MoPubRequestQueue.DelayedRequestHelper owner;
    public final Request request;
    private final MoPubRequestQueue queue;

    public RequeueRequestTask(MoPubRequestQueue.DelayedRequestHelper helper, MoPubRequestQueue moPubRequestQueue, Request request) {
        this.owner = helper;
        this.queue = moPubRequestQueue;
        this.request = request;
    }

    @Override
    public void run() {
        // The request is taken out of the queue's delayed requests before add runs, so it isn't left there while it is
        // queued again.
        this.queue.mDelayedRequests.remove(this.request);
        this.queue.add(this.request);
    }
}
