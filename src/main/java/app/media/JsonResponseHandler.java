/*
 * Base class for handlers that receive a JSON object and a reply callback, holding a shared
 * request context.
 */
package app.media;

import org.json.JSONObject;

public abstract class JsonResponseHandler {
    public final RequestContext listener;

    public JsonResponseHandler(RequestContext listener) {
        this.listener = listener;
    }

    public abstract void handleJson(JSONObject json, MessageCallback reply);
}
