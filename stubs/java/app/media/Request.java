// Stand-in for the HTTP client's request: method, URL and headers.
package app.media;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;

    public Request(String method, HttpUrl url, Headers headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    /** The query parameters of the URL, decoded, in their order. */
    public Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        String query = url.uri.getRawQuery();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Header lines in their order, as name and value. */
    public static final class Headers extends ArrayList<String[]> {
        /**
         * OkHttp's Headers checks names and values and cannot change; this list takes any strings.
         */
        public void add(String name, String value) {
            add(new String[]{name, value});
        }
    }

    public static final class Builder {
        /**
         * Method and URL are fixed here, while OkHttp's builder can change them with url() and
         * method().
         */
        public final String method;
        public final HttpUrl url;
        public final Headers headers = new Headers();

        public Builder(Request request) {
            this.method = request.method;
            this.url = request.url;
            this.headers.addAll(request.headers);
        }

        public Request build() {
            Headers copy = new Headers();
            copy.addAll(headers);
            return new Request(method, url, copy);
        }
    }
}
