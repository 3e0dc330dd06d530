// Stand-in for the API library's client: turns annotated interface methods into HTTP calls.
package app.media;

import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class Retrofit {
    private final HttpClient client;
    private final HttpUrl baseUrl;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    public final boolean validateEagerly;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    /** callbackExecutor is not kept: the call adapter factories deliver the callbacks. */
    public Retrofit(HttpClient client, HttpUrl baseUrl, List<Converter.Factory> converterFactories,
            List<CallAdapter.Factory> callAdapterFactories, Executor callbackExecutor, boolean validateEagerly) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
        this.validateEagerly = validateEagerly;
    }

    /** Parses method's annotations on first use and caches the result. */
    public ServiceMethod loadServiceMethod(Method method) {
        return serviceMethods.computeIfAbsent(method, ServiceMethod::new);
    }

    /** The first converter for type from the factories after skipPast (from the first if null). */
    Converter converter(Converter.Factory skipPast, Type type) {
        for (int i = converterFactories.indexOf(skipPast) + 1; i < converterFactories.size(); i++) {
            Converter converter = converterFactories.get(i).converter(type, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    /** T when type is raw<T>, else null. */
    static Type typeArgument(Type type, Class<?> raw) {
        return type instanceof ParameterizedType p && p.getRawType() == raw ? p.getActualTypeArguments()[0] : null;
    }

    /** A parsed method: a GET to the URL in its one @QueryParam String parameter. */
    public final class ServiceMethod {
        private final CallAdapter adapter;
        private final Converter converter;

        ServiceMethod(Method method) {
            if (!method.isAnnotationPresent(GetRequest.class)) {
                throw new IllegalArgumentException("No @GetRequest on " + method);
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != 1 || types[0] != String.class || !method.getParameters()[0].isAnnotationPresent(QueryParam.class)) {
                throw new IllegalArgumentException("Expected one @QueryParam String parameter on " + method);
            }
            adapter = callAdapter(method.getGenericReturnType());
            converter = converter(null, adapter.responseType());
        }

        private CallAdapter callAdapter(Type returnType) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                CallAdapter adapter = factory.get(returnType);
                if (adapter != null) {
                    return adapter;
                }
            }
            throw new IllegalArgumentException("No call adapter for " + returnType);
        }

        Object invoke(Object[] args) {
            String url = (String) args[0];
            return adapter.adapt(new Call<Object>() {
                @Override
                public void enqueue(Callback<Object> callback) {
                    // Starts a new thread for each enqueue, where Retrofit hands the call to its
                    // HTTP client's dispatcher.
                    new Thread(() -> send(this, url, callback)).start();
                }
            });
        }

        private void send(Call<Object> call, String url, Callback<Object> callback) {
            Response<Object> response;
            try {
                // The argument becomes the whole URL relative to the base URL, with no headers,
                // whereas Retrofit builds both from the method's annotations.
                HttpResponse reply = client.execute(new Request("GET", new HttpUrl.Builder().parse(baseUrl, url).build(), new Request.Headers()));
                response = new Response<>(reply.code, reply.code / 100 == 2 ? converter.convert(reply) : null);
            } catch (UncheckedIOException e) {
                callback.onFailure(call, e.getCause());
                return;
            } catch (RuntimeException e) {
                callback.onFailure(call, e);
                return;
            }
            callback.onResponse(call, response);
        }
    }
}
