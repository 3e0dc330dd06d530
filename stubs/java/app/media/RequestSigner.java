// Stand-in for the library's request signer type.
package app.media;

public interface RequestSigner {
    String sign(Request request);

    void afterRequest(Request request);
}
