// Stand-in for the HTTP client's URL: a parsed http(s) URL and its path segments.
package app.media;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HttpUrl {
    public final URI uri;
    /** The path split at "/": a path ending in "/" ends in an empty segment. */
    public final List<String> pathSegments;

    HttpUrl(URI uri) {
        this.uri = uri;
        String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        this.pathSegments = new ArrayList<>(Arrays.asList(path.substring(1).split("/", -1)));
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public static final class Builder {
        private URI uri;

        /** Parses input, resolved against base where one is given. */
        public Builder parse(HttpUrl base, String input) {
            URI parsed = base == null ? URI.create(input) : base.uri.resolve(input);
            String scheme = parsed.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || parsed.getHost() == null) {
                throw new IllegalArgumentException("Expected URL scheme 'http' or 'https': " + input);
            }
            uri = parsed;
            return this;
        }

        public HttpUrl build() {
            if (uri == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpUrl(uri);
        }
    }
}
