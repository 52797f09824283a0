/*
 * Lazily builds a single Retrofit client that reads SplashActivity.baseUrl only once, on the first
 * getInstance call. baseUrl must be set before that call, and later changes to it do not reach the
 * built client.
 */
package com.renvezo.user.api.files;

import com.renvezo.user.SplashActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit client, built once against SplashActivity.baseUrl.
 */
public class UrlFile {
    private static UrlFile instance;
    private final MyApi myApi;

    /**
     * Gson maps JSON keys onto the response classes' private fields by name.
     */
    private UrlFile() {
        myApi = new Retrofit.Builder()
                .baseUrl(SplashActivity.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyApi.class);
    }

    /**
     * The method is synchronized, so two threads making the first call cannot build two clients.
     */
    public static synchronized UrlFile getInstance() {
        if (instance == null) {
            instance = new UrlFile();
        }
        return instance;
    }

    public MyApi getMyApi() {
        return myApi;
    }
}
