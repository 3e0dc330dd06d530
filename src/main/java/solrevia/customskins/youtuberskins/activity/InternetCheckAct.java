/*
 * Runs a version check when the screen opens and decides where the app goes next. On create it
 * shows the online or offline layout. If internet is reported available, it builds a
 * Retrofit-style client, sends one GET request through a proxied Api, and writes the returned
 * Handle into two preference stores. A flagged response only saves four values. Otherwise settings
 * are saved and applied, and then either a non-cancellable update dialog opens (vcode above 1) or
 * a RetryTask thread starts. While that thread is alive, the retry and offline-mode buttons and
 * visibility updates do nothing.
 */
package solrevia.customskins.youtuberskins.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import com.google.gson.Gson;

import solrevia.customskins.youtuberskins.R;
import solrevia.customskins.youtuberskins.api.Api;
import solrevia.customskins.youtuberskins.api.Handle;
import solrevia.customskins.youtuberskins.utils.Myapplication;

import app.media.AppPreferences;
import app.media.BasePreview;
import app.media.BuiltInConverters;
import app.media.Call;
import app.media.Callback;
import app.media.CallAdapter;
import app.media.DefaultCallAdapterFactory;
import app.media.DismissListener;
import app.media.ExecutorCallAdapterFactory;
import app.media.HttpClient;
import app.media.HttpResponse;
import app.media.HttpUrl;
import app.media.Interceptor;
import app.media.JsonConverterFactory;
import app.media.OptionalConverterFactory;
import app.media.Platform;
import app.media.RealChain;
import app.media.Request;
import app.media.Response;
import app.media.RetryHelper;
import app.media.RetryTask;
import app.media.Retrofit;
import app.media.ServiceInvocationHandler;

public class InternetCheckAct extends BasePreview implements View.OnClickListener {

    public LinearLayout offlineLayout;
    public LinearLayout bannerLayout;
    public LinearLayout onlineLayout;
    public ImageView loadingImage;
    public TextView statusText;
    public Handler uiHandler;
    /**
     * Set only after an unflagged response with vcode of 1 or less; while alive it blocks every
     * new check.
     */
    public Thread updateThread;
    public AnimationDrawable loadingAnimation;
    public RetryHelper retryHelper;

    public InternetCheckAct() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        uiHandler = new Handler();
    }

    /**
     * Builds a fresh client, Retrofit instance and proxy on every call, so each retry repeats the
     * whole setup before enqueueing the request.
     */
    public void loadVersionCheck() {
        // Adds a no-cache header to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public HttpResponse intercept(Interceptor.Chain chain) {
                // Proceeds with a copied request carrying the extra header, reusing the chain's
                // transmitter and exchange unchanged.
                RealChain realChain = (RealChain) chain;
                Request original = realChain.request;
                Request.Builder requestBuilder = new Request.Builder(original);
                requestBuilder.headers.add("Cache-Control", "no-cache");
                return realChain.proceed(requestBuilder.build(), realChain.transmitter, realChain.exchange);
            }
        };
        HttpClient.Builder clientBuilder = new HttpClient.Builder();
        clientBuilder.interceptors.add(interceptor);
        HttpClient client = new HttpClient(clientBuilder);
        Platform platform = Platform.PLATFORM;
        List converterFactories = new ArrayList<>();
        ArrayList adapterFactories = new ArrayList<>();
        String baseUrlString = baseUrl;
        Objects.requireNonNull(baseUrlString, "baseUrl == null");
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.parse(null, baseUrlString);
        HttpUrl httpUrl = urlBuilder.build();
        List<String> pathSegments = httpUrl.pathSegments;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        Gson gson = new Gson();
        converterFactories.add(new JsonConverterFactory(gson));
        Executor executor = platform.defaultCallbackExecutor();
        ArrayList callAdapterFactories = new ArrayList<>(adapterFactories);
        DefaultCallAdapterFactory defaultFactory = new DefaultCallAdapterFactory(executor);
        // With Java 8 types the ExecutorCallAdapterFactory is listed ahead of the default factory;
        // without them only the default one is used.
        callAdapterFactories.addAll(platform.hasJava8Types ? Arrays.asList(new CallAdapter.Factory[]{ExecutorCallAdapterFactory.INSTANCE, defaultFactory}) : Collections.singletonList(defaultFactory));
        // Capacity counts the built-in converter, the user factories (here just JSON) and, with
        // Java 8 types, the Optional converter.
        ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + (platform.hasJava8Types ? 1 : 0));
        // The built-in converters go first in the list, then Gson JSON, then Optional if
        // available.
        converters.add(new BuiltInConverters());
        converters.addAll(converterFactories);
        converters.addAll(platform.hasJava8Types ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
        Retrofit retrofit = new Retrofit(client, httpUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(callAdapterFactories), executor,
                false);
        if (!Api.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // The service interface and all its super interfaces must not be generic
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(Api.class);
        while (!deque.isEmpty()) {
            Class type = (Class) deque.removeFirst();
            if (type.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(type.getName());
                if (type != Api.class) {
                    builder.append(" which is an interface of ");
                    builder.append(Api.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, type.getInterfaces());
        }
        // Eager validation parses each abstract method up front. Default methods (on Java 8
        // platforms) and static methods are skipped because they are not service calls.
        if (retrofit.validateEagerly) {
            Platform currentPlatform = Platform.PLATFORM;
            for (Method method : Api.class.getDeclaredMethods()) {
                if (!(currentPlatform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        // Every call on this proxy goes through ServiceInvocationHandler, which turns the
        // annotated method into a Call.
        Api request = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class[]{Api.class}, new ServiceInvocationHandler(retrofit, Api.class));
        String url = baseUrl + "apicall";
        // The callback runs on the callback executor, so the preference writes and dialog below
        // happen there.
        request.getVersionCheckApp(url).enqueue(new Callback<Handle>() {
            @Override
            public void onResponse(Call<Handle> call, Response<Handle> response) {

                try {
                    // getIsbnd returns a boxed Boolean. A null flag or a null body throws
                    // NullPointerException here, which the catch turns into the connectivity
                    // message.
                    if (response.body.getIsbnd()) {
                        // Each value gets its own beginEdit and commit pair, so a failure part way
                        // leaves the earlier keys already saved.
                        prefs.beginEdit();
                        prefs.editor.putBoolean("isBnd", true);
                        prefs.editor.commit();

                        prefs.beginEdit();
                        prefs.editor.putString("LogoLink", response.body.getLogolnk());
                        prefs.editor.commit();

                        prefs.beginEdit();
                        prefs.editor.putString("Package", response.body.getPkgname());
                        prefs.editor.commit();

                        prefs.beginEdit();
                        prefs.editor.putString("NewAppMessage", response.body.getNewappmsg());
                        prefs.editor.commit();

                    } else {

                        prefs.beginEdit();
                        prefs.editor.putLong("SprCount", response.body.getSprcnt());
                        prefs.editor.commit();

                        prefs.beginEdit();
                        prefs.editor.putString("MaxEffect", response.body.getMaxeffect());
                        prefs.editor.commit();

                        prefs.beginEdit();
                        prefs.editor.putLong("UpdateCatch", response.body.getUpdatecatch());
                        prefs.editor.commit();


                        // These five values go to the shared Myapplication editor rather than
                        // prefs; the qu value is stored under the key "qe".
                        Myapplication.editor.putString("o1", response.body.getO1()).commit();

                        Myapplication.editor.putString("b1", response.body.getB1()).commit();

                        Myapplication.editor.putString("i1", response.body.getI1()).commit();

                        Myapplication.editor.putString("qe", response.body.getQu()).commit();

                        Myapplication.editor.putString("g1", response.body.getG1()).commit();

                        // Called only after all eight values above are committed.
                        applyServerSettings();
                        // For example vcode 2 opens the update dialog, while 1 or 0 starts the
                        // RetryTask thread.
                        if (response.body.getVcode() > 1) {

                            final Dialog dialog = new Dialog(InternetCheckAct.this);
                            dialog.setContentView(R.layout.dialog_update);

                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Not cancellable, so the only way out is btnExit and its
                            // DismissListener.
                            dialog.setCancelable(false);

                            dialog.findViewById(R.id.btnExit).setOnClickListener(new DismissListener(InternetCheckAct.this));
                            dialog.show();

                        } else {

                            updateThread = new Thread(new RetryTask(InternetCheckAct.this));
                            updateThread.start();
                        }
                    }


                } catch (Exception e) {
                    showMessage(getString(R.string.connectivity_error));
                }

            }

            @Override
            public void onFailure(Call<Handle> call, Throwable t) {
                showMessage(getString(R.string.connectivity_error));
            }
        });

    }

    /**
     * Does nothing while the RetryTask thread is alive; otherwise shows exactly one of the online
     * and offline layouts.
     */
    public void updateViewVisibility() {

        if (!isCheckInProgress()) {
            if (isInternetAvailable()) {
                onlineLayout.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
            } else {
                onlineLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True while the thread started after a good check runs.
     */
    public boolean isCheckInProgress() {
        return updateThread != null && updateThread.isAlive();
    }

    /**
     * Finishing after starting DressSkinAct removes this screen from the back stack.
     */
    public void openDressSkinScreen() {
        Intent i = new Intent(InternetCheckAct.this, DressSkinAct.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOfflineMode:
                // Starts the check with only a toast; unlike btnRetry it does not refresh the
                // layouts or start the loading animation.
                if (!isCheckInProgress()) {
                    if (isInternetAvailable()) {
                        Toast.makeText(this, getString(R.string.version_check), Toast.LENGTH_LONG).show();
                        loadVersionCheck();
                    } else {
                        showMessage("Internet Not Available");
                    }
                }
                break;
            case R.id.btnRetry:
                if (!isCheckInProgress()) {
                    if (isInternetAvailable()) {
                        // Refreshes the layouts before retrying, so the online layout appears
                        // again once the connection is back.
                        updateViewVisibility();
                        loadingAnimation.start();
                        loadVersionCheck();
                    } else {
                        showMessage("Internet Not Available");
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_check);

        // prefs must exist before loadVersionCheck, because the response callback writes through
        // it.
        prefs = new AppPreferences(this);

        bannerLayout = findViewById(R.id.banner_container);
        onlineLayout = findViewById(R.id.online_layout);
        offlineLayout = findViewById(R.id.offline_layout);
        loadingImage = findViewById(R.id.img_loading);
        statusText = findViewById(R.id.txt_status);

        // Throws ClassCastException if the img_loading background is not an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        updateViewVisibility();
        // The thread is never running yet on a fresh create, so this guard passes unless
        // updateThread survived from earlier.
        if (!isCheckInProgress()) {
            if (isInternetAvailable()) {
                loadingAnimation.start();
                loadVersionCheck();
            } else {
                showMessage("Internet Not Available");

            }
        }
    }

}
