/*
 * Builds the API client: each createAPI call assembles a new OkHttpClient that logs full requests
 * and replies and uses fixed timeouts. It wraps that client in a Retrofit instance that decodes
 * JSON with Gson and returns a proxy implementing API.
 */
package com.apps.kuki.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static API createAPI() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY); // log info API

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A connection gets 5 s, while reading a reply may take up to 30 s.
        httpClient.connectTimeout(5L, TimeUnit.SECONDS);
        httpClient.writeTimeout(10L, TimeUnit.SECONDS);
        httpClient.readTimeout(30L, TimeUnit.SECONDS);

        httpClient.cache(null); // disable cache

        OkHttpClient client = httpClient.build();

        Retrofit adapter = new Retrofit.Builder()
                // A run here points the system property "kuki.api" at the stub server.
                .baseUrl(System.getProperty("kuki.api", "http://203.0.113.1:3001/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return adapter.create(API.class);
    }

}
