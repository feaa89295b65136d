package br.com.draroren.banca.authenticated.repository.services;

import br.com.draroren.banca.authenticated.api.BancahB2cApi;
import br.com.draroren.banca.authenticated.repository.PushRepository;
import br.com.draroren.banca.authenticated.users.UserPush;
import br.com.draroren.banca.initializer.sync.payload.receive.UsersPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Classe "repositório" responsável por encapsular o método para a API getPushMarkAsRead,
 * retornando um Observable para resposta "async" das solicitações realizadas através das service interface getPushMarkAsRead,
 * que implementa a {@link br.com.draroren.banca.authenticated.repository.PushRepository}.
 *
 * @see br.com.draroren.banca.authenticated.repository.PushRepository
 */
public class ServicePushRepository implements PushRepository {

    /**
     * Método para a obtenção das informações dos push e é marcado como "lido".
     *
     * @param token óken de acesso (JWT - Json Web Token).
     * @param pushId ID do push.
     * @return Push do usuário {@link br.com.draroren.banca.authenticated.users.UserPush}.
     */
    @Override
    public Observable<UserPush> getPushMarkAsRead(String token, String pushId) {
        PublishSubject<UserPush> subject = PublishSubject.create();
        BancahB2cApi.getServices()
                .getPushMarkAsRead(
                        ContextInfo.getInstance().getAppIdentifier(),
                        "android",
                        ContextInfo.getInstance().getAppLocale().getServerLocale(),
                        token,
                        pushId
                ).enqueue(new ServiceCallback<>(subject, UsersPayload.class));
        return subject;
    }
}
