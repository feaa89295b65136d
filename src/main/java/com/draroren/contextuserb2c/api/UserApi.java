/*
 * Builds a new Retrofit implementation of UserServices on each call. The base URL comes from
 * ContextInfo or the caller, and one server timeout in seconds applies to connecting, reading and
 * writing. Plain-text bodies go through the scalars converter, and JSON goes through Gson with
 * snake_case field names.
 */
package com.draroren.contextuserb2c.api;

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

public class UserApi {
    public static UserServices getServices() {
        return getServices(ContextInfo.getInstance().getServerURL());
    }

    public static UserServices getServices(String baseUrl) {
        // This is a static, process-wide default for every HttpURLConnection. The OkHttp client
        // built below has its own redirect setting.
        HttpURLConnection.setFollowRedirects(false);

        // Requests carry passwords and user tokens, so nothing is logged
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS)
                .addInterceptor(logging).build();

        // Retrofit requires baseUrl to end with "/". It tries converter factories in the order
        // added, so String and primitive bodies are handled by scalars before Gson sees them.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(okClient).build();

        return retrofit.create(UserServices.class);
    }

    private static Gson getGson() {
        // Maps Java field names to snake_case JSON keys, so profileImage is read and written as
        // profile_image.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
