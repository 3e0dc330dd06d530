// Stand-in for the API library's CompletableFuture call adapter factory.
package app.media;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
    public static final ExecutorCallAdapterFactory INSTANCE = new ExecutorCallAdapterFactory();

    private ExecutorCallAdapterFactory() {
    }

    @Override
    CallAdapter get(Type returnType) {
        Type responseType = Retrofit.typeArgument(returnType, CompletableFuture.class);
        return responseType == null ? null : new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            /** Completes with the body; a status outside 200..299 or a failure completes exceptionally. */
            @Override
            public Object adapt(Call<Object> call) {
                // Cancelling this future leaves the call running, unlike Retrofit's.
                CompletableFuture<Object> future = new CompletableFuture<>();
                call.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> c, Response<Object> response) {
                        if (response.code / 100 == 2) {
                            future.complete(response.body);
                        } else {
                            // Retrofit fails with an HttpException holding the response; this stub
                            // gives an IOException with only the code.
                            future.completeExceptionally(new IOException("HTTP " + response.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> c, Throwable t) {
                        future.completeExceptionally(t);
                    }
                });
                return future;
            }
        };
    }
}
