// Stand-in for the API library's call adapter.
package app.media;

import java.lang.reflect.Type;

public interface CallAdapter {
    /** The type the body is converted to. */
    Type responseType();

    Object adapt(Call<Object> call);

    abstract class Factory {
        /** The adapter for a method's return type, or null when this factory does not serve it. */
        abstract CallAdapter get(Type returnType);
    }
}
