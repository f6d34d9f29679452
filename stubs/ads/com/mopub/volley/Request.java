// Stand-in for the Volley request the MoPub SDK queues: no ad server here, so a request is only
// something to queue.
package com.mopub.volley;

/**
 * A network request.
 */
public class Request {
}
