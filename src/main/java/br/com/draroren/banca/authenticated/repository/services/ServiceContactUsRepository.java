package br.com.draroren.banca.authenticated.repository.services;

import br.com.draroren.banca.authenticated.api.BancahB2cApi;
import br.com.draroren.banca.authenticated.repository.ContactUsRepository;
import br.com.draroren.banca.initializer.sync.payload.receive.ContactUsResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.send.ContactUsPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceContactUsRepository implements ContactUsRepository {

    /**
     * Método para o envio de uma mensagem de contato conforme a api de contato e
     * os campos informados pelo usuário.
     *
     * @param token token de acesso (JWT - Json Web Token).
     * @param name Nome de quem está entrando em ocntato.
     * @param email Email de quem está entrando em contato.
     * @param message Mensagem informada pelo usuario.
     * @return boolean,
     */
    @Override
    public Observable<Boolean> contactUs(String token, String name, String email, String message) {
        PublishSubject<Boolean> subject = PublishSubject.create();
        BancahB2cApi.getServices()
                .contactUs(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        new ContactUsPayload(name, email, message)
                ).enqueue(new ServiceCallback<>(subject, ContactUsResponsePayload.class));
        return subject;
    }
}
