// Stand-in for the JSON mapper the app names TextureState: it hands on to Gson.
package app.media;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class TextureState {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
