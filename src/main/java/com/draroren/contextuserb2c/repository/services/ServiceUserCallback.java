/*
 * Retrofit callback that converts each HTTP response body through its payload's toObject and
 * pushes the value into the caller's PublishSubject.
 */
package com.draroren.contextuserb2c.repository.services;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServiceCallback;

import retrofit2.Call;
import retrofit2.Response;

import rx.subjects.PublishSubject;

public class ServiceUserCallback<T, TT, TTT extends BaseResponsePayload> extends ServiceCallback<T, TT, TTT> {

    public ServiceUserCallback(PublishSubject<TT> subject, Class<TTT> clazz, String... params) {
        super(subject, clazz, params);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Retrofit's body() is null for non-2xx responses, so those fail with a
            // NullPointerException and, like a bad cast or a ServicesErrorException from toObject,
            // end in onError.
            getSubject().onNext((TT) ((TTT) response.body()).toObject(getParams()));
            // onCompleted follows onNext, so on success subscribers get exactly one value.
            getSubject().onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            getSubject().onError(e);
        }
    }
}
