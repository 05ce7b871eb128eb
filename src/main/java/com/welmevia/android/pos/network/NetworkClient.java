package com.welmevia.android.pos.network;

import android.os.Handler;
import android.os.Looper;

import com.welmevia.android.pos.util.AppConstant;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the remote API client: Retrofit with Gson, and basic credentials added to every request
 * by AuthenticationInterceptor. The base address is a setting, not part of the code: the system
 * property "pos.api.url" (for example http://127.0.0.1:8080/), else AppConstant.url. Replies are
 * delivered on the main thread, as the screens that enqueue the calls expect.
 */
public class NetworkClient {

    public static final String BASE_URL_PROPERTY = "pos.api.url";

    public static <S> S createService(Class<S> serviceClass, String username, String password) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, AppConstant.url);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthenticationInterceptor(Credentials.basic(username, password)))
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(serviceClass);
    }
}
