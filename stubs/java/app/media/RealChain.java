// Stand-in for the HTTP client's interceptor chain.
package app.media;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class RealChain implements Interceptor.Chain {
    public final Request request;
    /** The client whose interceptors run and which sends the request. */
    public final HttpClient transmitter;
    /** Always null: the last link needs nothing beyond the request. */
    public final Void exchange;
    private final int index;

    RealChain(int index, Request request, HttpClient transmitter, Void exchange) {
        this.index = index;
        this.request = request;
        this.transmitter = transmitter;
        this.exchange = exchange;
    }

    /** Hands request to the next interceptor; past the last one, the transmitter sends it. */
    public HttpResponse proceed(Request request, HttpClient transmitter, Void exchange) {
        if (index < transmitter.interceptors.size()) {
            return transmitter.interceptors.get(index).intercept(new RealChain(index + 1, request, transmitter, exchange));
        }
        try {
            return transmitter.send(request);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
