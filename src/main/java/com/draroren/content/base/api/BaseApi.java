/*
 * Builds a Retrofit implementation of BaseServices against the server URL held by ContextInfo,
 * using the same timeout in seconds for connect, read and write. Each call creates a new OkHttp
 * client and a new Retrofit instance.
 */
package com.draroren.content.base.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseApi {

    public static BaseServices getServices() {
        // This is a JVM-wide static switch that applies to HttpURLConnection instances, not to the
        // OkHttp client built below.
        HttpURLConnection.setFollowRedirects(false);

        // Requests carry user tokens and the DRM password, so nothing is logged
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(okClient).build();

        return retrofit.create(BaseServices.class);
    }

    private static Gson getGson() {
        // Maps a Java field such as pushToken to the JSON key push_token and back.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
