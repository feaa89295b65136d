package com.draroren.contexteventlogger.api;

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

/**
 * Used for Retrofit-Services synchronization, all the static methods will return instances of the specific interfaces built by Retrofit.
 * This class also created settings for the http call.
 */
public class EventLoggerApi {


    /**
     * Using this method will provide and configure Retrofit service which encapsulates all http calls to the hub server.
     * @return  An interface which used for tracking features calls to the logging hub.
     */
    public static EventLoggerServices getServices() {
        // Disable redirections
        HttpURLConnection.setFollowRedirects(false);

        // Events carry the user token, so nothing is logged.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Creating a httpClient with the logging interceptor.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        // Creating retrofit services
        return new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(httpClient)
                .build().create(EventLoggerServices.class);
    }

    /**
     * This method used for defining GSON properties
     * @return returns The GSON object to be used in a retrofit service's constructor
     */
    private static Gson getGson(){
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
