/*
 * Signs a request by running the filter on its parameter map and then signing that map;
 * afterRequest does nothing.
 */
package app.media;

import java.util.Map;

public final class SignedParamsProcessor implements RequestSigner {
    public final Signer signer;
    public final ParamFilter filter;

    public SignedParamsProcessor(Signer signer, ParamFilter filter) {
        this.signer = signer;
        this.filter = filter;
    }

    @Override
    public String sign(Request request) {
        Map<String, String> params = request.params();
        // apply returns nothing, so it can affect the signature only through changes to the map it
        // is given.
        filter.apply(params);
        return signer.sign(params);
    }

    @Override
    public void afterRequest(Request request) {
    }
}
