// Stand-in for the library's filter of request parameters.
package app.media;

import java.util.Map;

public interface ParamFilter {
    void apply(Map<String, String> params);
}
