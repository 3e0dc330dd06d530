// Stand-in for the API library's JSON converter factory.
package app.media;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonConverterFactory extends Converter.Factory {
    private final Gson json;

    /**
     * Takes a null Gson without complaint; the library's factory throws.
     */
    public JsonConverterFactory(Gson json) {
        this.json = json;
    }

    @Override
    Converter converter(Type type, Retrofit retrofit) {
        return response -> json.fromJson(response.body, type);
    }
}
