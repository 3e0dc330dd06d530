// Stand-in for the library's signer of request parameters.
package app.media;

import java.util.Map;

public interface Signer {
    String sign(Map<String, String> params);
}
