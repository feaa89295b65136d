/*
 * Builds a Retrofit proxy for the BancahB2cServices endpoints from the server URL and timeout held
 * by ContextInfo. Each getServices call creates a new OkHttp client and Retrofit instance, so
 * changes to those ContextInfo values take effect on the next call.
 */
package br.com.draroren.banca.authenticated.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.ContextInfo;

import br.com.draroren.banca.BuildConfig;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BancahB2cApi {

    public static BancahB2cServices getServices() {
        // This static switch affects every HttpURLConnection in the process, not the OkHttp client
        // built below.
        HttpURLConnection.setFollowRedirects(false);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debug builds.
        httpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS).
                readTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS).
                writeTimeout(ContextInfo.getInstance().getServerTimeout(), TimeUnit.SECONDS).
                addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ContextInfo.getInstance().getServerURL())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(client).build();

        return retrofit.create(BancahB2cServices.class);
    }

    private static Gson getGson() {
        // Maps camelCase fields to snake_case JSON, e.g. contentId becomes content_id.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }
}
