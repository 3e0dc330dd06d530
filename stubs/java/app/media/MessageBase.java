// Stand-in for the message library's base of a generated message.
package app.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MessageBase<M extends MessageBase<M, B>, B extends MessageBuilder> {
    /** Each message class's registered default instance. */
    public static final Map<Class<?>, MessageBase<?, ?>> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public static <T extends MessageBase<?, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public abstract Object dispatchMethod(int methodId, Object arg0, Object arg1);
}
