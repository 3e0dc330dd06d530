// Stand-in for the API library's Optional converter factory.
package app.media;

import java.lang.reflect.Type;
import java.util.Optional;

public final class OptionalConverterFactory extends Converter.Factory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();

    private OptionalConverterFactory() {
    }

    @Override
    Converter converter(Type type, Retrofit retrofit) {
        Type valueType = Retrofit.typeArgument(type, Optional.class);
        if (valueType == null) {
            return null;
        }
        Converter next = retrofit.converter(this, valueType);
        return response -> Optional.ofNullable(next.convert(response));
    }
}
