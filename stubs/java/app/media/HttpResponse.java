// Stand-in for the HTTP client's response: status code and body text.
package app.media;

public final class HttpResponse {
    public final int code;
    public final String body;

    HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
