/*
 * Builds one Retrofit ApiService when constructed. It uses an OkHttp client with body-level
 * logging and 100-second connect and read timeouts, a Gson converter for JSON responses, and a
 * base URL read from a system property. Callers make every request through the public api field,
 * and each new ApiClient builds its own client and proxy.
 */
package app.network;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static ApiClient instance;
    public final ApiService api;

    public ApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(100L, timeUnit);
        clientBuilder.readTimeout(100L, timeUnit);
        clientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The API server is a setting (system property api.base.url); by default the app's own.
        retrofitBuilder.baseUrl(System.getProperty("api.base.url", "http://api.backend.example/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        retrofitBuilder.client(client);
        this.api = retrofitBuilder.build().create(ApiService.class);
    }
}
