package com.welmevia.android.pos.network;

import com.welmevia.android.pos.util.AppConstant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor {

    private String authToken;
    private String tokenName;
    private String tokenValue;

    public AuthenticationInterceptor(String token, String tokenName, String tokenValue) {
        this.authToken = token;
        this.tokenName = tokenName;
        this.tokenValue = tokenValue;
    }

    public AuthenticationInterceptor(String id) {
        this.authToken = id;
        this.tokenName = tokenName;
        this.tokenValue = tokenValue;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any existing value of the same name rather than adding another.
        // authToken must be non-null, since OkHttp rejects null header values. The token header
        // is added only when a name is set, since OkHttp rejects an empty header name.
        Request.Builder builder = original.newBuilder()
                .header("Authorization", authToken);
        if (!AppConstant.token_name.isEmpty()) builder.header(AppConstant.token_name, AppConstant.token);

        Request request = builder.build();
        return chain.proceed(request);
    }
}
