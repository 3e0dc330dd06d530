// Stand-in for the API library's JSON converter factory.
package app.media;

import java.lang.reflect.Type;

public final class JsonConverterFactory extends Converter.Factory {
    private final TextureState json;

    public JsonConverterFactory(TextureState json) {
        this.json = json;
    }

    @Override
    Converter converter(Type type, Retrofit retrofit) {
        return response -> json.fromJson(response.body, type);
    }
}
