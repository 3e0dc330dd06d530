// Stand-in for the HTTP client: runs its interceptors, then sends over java.net.
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HttpClient {
    final List<Interceptor> interceptors;

    public HttpClient(Builder builder) {
        interceptors = new ArrayList<>(builder.interceptors);
    }

    /** Runs request through the interceptors and sends it; an IOException comes as UncheckedIOException. */
    HttpResponse execute(Request request) {
        return new RealChain(0, request, this, null).proceed(request, this, null);
    }

    HttpResponse send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.url.uri.toURL().openConnection();
        connection.setRequestMethod(request.method);
        for (String[] header : request.headers) {
            connection.addRequestProperty(header[0], header[1]);
        }
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // The body is read whole and decoded as UTF-8 whatever the Content-Type says, while
            // OkHttp's string() honours the declared charset.
            return new HttpResponse(code, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static final class Builder {
        public final List<Interceptor> interceptors = new ArrayList<>();
    }
}
