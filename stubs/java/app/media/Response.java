// Stand-in for the API library's response: status code and converted body.
package app.media;

public final class Response<T> {
    public final int code;
    /** Null for a status outside 200..299. */
    public final T body;

    Response(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
