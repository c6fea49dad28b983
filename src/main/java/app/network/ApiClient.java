package app.network;

import j.h.e.i_2;

import java.util.concurrent.TimeUnit;

import m.p.b.e_2;

import n.e0;

import q.b0;

public final class ApiClient {
    public static ApiClient instance;
    public final ApiService api;

    public ApiClient() {
        n.q0.a loggingInterceptor = new n.q0.a(null, 1);
        n.q0.a.a_2 level = n.q0.a.a_2.BODY;
        e_2.e(level, "level");
        loggingInterceptor.b_3 = level;
        e0.a clientBuilder = new e0.a();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.a(100L, timeUnit);
        clientBuilder.c(100L, timeUnit);
        e_2.e(loggingInterceptor, "interceptor");
        clientBuilder.c_3.add(loggingInterceptor);
        e0 client = new e0(clientBuilder);
        b0.b retrofitBuilder = new b0.b();
        retrofitBuilder.a("http://api.backend.example/");
        i_2 gson = new i_2();
        q.g0.a.a converterFactory = new q.g0.a.a(gson);
        retrofitBuilder.d.add(converterFactory);
        retrofitBuilder.b = client;
        Object service = retrofitBuilder.b().b(ApiService.class);
        e_2.d(service, "retrofit.create(ApiInterface::class.java)");
        this.api = (ApiService) service;
    }
}
