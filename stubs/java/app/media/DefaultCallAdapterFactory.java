// Stand-in for the API library's default call adapter factory: Call<T>, callbacks on an executor.
package app.media;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class DefaultCallAdapterFactory extends CallAdapter.Factory {
    private final Executor callbackExecutor;

    public DefaultCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    CallAdapter get(Type returnType) {
        Type responseType = Retrofit.typeArgument(returnType, Call.class);
        return responseType == null ? null : new CallAdapter() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(Call<Object> call) {
                // Retrofit returns the call itself when there is no callback executor or the
                // method skips it; this stub always wraps it.
                return new Call<Object>() {
                    @Override
                    public void enqueue(Callback<Object> callback) {
                        Call<Object> self = this;
                        call.enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> c, Response<Object> response) {
                                callbackExecutor.execute(() -> callback.onResponse(self, response));
                            }

                            @Override
                            public void onFailure(Call<Object> c, Throwable t) {
                                callbackExecutor.execute(() -> callback.onFailure(self, t));
                            }
                        });
                    }
                };
            }
        };
    }
}
