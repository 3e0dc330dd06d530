// Stand-in for the HTTP client's interceptor.
package app.media;

public interface Interceptor {
    HttpResponse intercept(Chain chain);

    /** The rest of the chain; the one implementation is RealChain. */
    interface Chain {
    }
}
