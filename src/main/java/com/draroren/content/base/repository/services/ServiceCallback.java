package com.draroren.content.base.repository.services;

import android.accounts.NetworkErrorException;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.MalformedJsonException;
import com.draroren.content.base.repository.payload.BaseResponsePayload;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.subjects.PublishSubject;

public class ServiceCallback<T, TT, TTT extends BaseResponsePayload> implements Callback<T> {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final PublishSubject<TT> subject;
    private final Class<TTT> clazz;
    private final String[] params;

    public ServiceCallback(PublishSubject<TT> subject, Class<TTT> clazz, String... params) {
        this.subject = subject;
        this.clazz = clazz;
        this.params = params;
    }

    public PublishSubject<TT> getSubject() {
        return subject;
    }

    public String[] getParams() {
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (!response.isSuccessful()) {
                // an error answer may still carry the result/code/message of the service
                TTT payload = null;
                try {
                    payload = GSON.fromJson(response.errorBody().string(), clazz);
                } catch (Exception notAPayload) {
                    // plain HTTP error
                }
                if (payload != null) {
                    payload.isOk();
                }
                throw new HttpException(response);
            }

            Object body = response.body();
            if (body == null) {
                throw new ServicesErrorException(null, "empty response");
            }
            // the sync is read as a String (Call<String>), the other calls come already parsed by Gson
            TTT payload = body instanceof String ? GSON.fromJson((String) body, clazz) : (TTT) body;
            if (payload == null) {
                throw new ServicesErrorException(null, "empty response");
            }

            subject.onNext((TT) payload.toObject(params));
            subject.onCompleted();
        } catch (Exception e) {
            subject.onError(e);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException && !(t instanceof MalformedJsonException)) {
            // no connection, unknown host, timeout
            subject.onError(new NetworkErrorException(t));
        } else {
            subject.onError(t);
        }
    }
}
