// Stand-in for the API library's call.
package app.media;

public interface Call<T> {
    /** Sends the request off the calling thread and reports to callback. */
    void enqueue(Callback<T> callback);
}
