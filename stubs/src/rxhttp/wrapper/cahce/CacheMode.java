// Stand-in for RxHttp (not served): the cache mode the app sets (RxHttp's own package spelling).
package rxhttp.wrapper.cahce;

/**
 * RxHttp also has ONLY_NETWORK, ONLY_CACHE and READ_CACHE_FAILED_REQUEST_NETWORK.
 */
public enum CacheMode {
    /** Asks the network first and answers from the cache when the request fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
