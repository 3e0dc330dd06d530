// Stand-in for the API library's response body converter.
package app.media;

import java.lang.reflect.Type;

public interface Converter {
    Object convert(HttpResponse response);

    abstract class Factory {
        /** The converter for type, or null when this factory does not serve it. */
        abstract Converter converter(Type type, Retrofit retrofit);
    }
}
