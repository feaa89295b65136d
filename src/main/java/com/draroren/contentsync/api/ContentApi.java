/*
 * Builds a Retrofit client for the sync service, taking the server URL and timeout from the shared
 * ContextInfo. Each call to getServices creates a new OkHttp client and Retrofit instance, so
 * changed settings take effect on the next call.
 */
package com.draroren.contentsync.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ContentApi {
    public static BaseContentServices getServices() {

        // Sets a process-wide default for every HttpURLConnection instance, not just for this
        // client.
        HttpURLConnection.setFollowRedirects(false);

        // The path carries the user token and the bodies the user's data, so nothing is logged
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The same timeout value, in seconds, bounds connecting, reading and writing.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        // Retrofit rejects a base URL without a trailing slash. Scalars is registered first, so
        // String responses are read as plain text before Gson is tried.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(okHttpClient)
                .build();
        return retrofit.create(BaseContentServices.class);
    }

    /**
     * Maps camelCase fields to snake_case JSON names, e.g. lastUpdate to last_update.
     */
    private static Gson getGson() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

}
