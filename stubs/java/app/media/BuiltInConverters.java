// Stand-in for the API library's built-in converters: the raw HttpResponse, and Void.
package app.media;

import java.lang.reflect.Type;

public final class BuiltInConverters extends Converter.Factory {
    @Override
    Converter converter(Type type, Retrofit retrofit) {
        if (type == HttpResponse.class) {
            return response -> response;
        }
        return type == Void.class ? response -> null : null;
    }
}
