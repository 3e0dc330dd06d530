/*
 * Declares the one GET call that fetches version-check data as a Handle.
 */
package solrevia.customskins.youtuberskins.api;

import app.media.QueryParam;
import app.media.GetRequest;
import app.media.Call;

public interface Api {

    @GetRequest
    Call<Handle> getVersionCheckApp(@QueryParam String name);
}
