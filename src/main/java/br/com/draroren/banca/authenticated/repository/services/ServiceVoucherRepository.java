package br.com.draroren.banca.authenticated.repository.services;

import br.com.draroren.banca.authenticated.api.BancahB2cApi;
import br.com.draroren.banca.authenticated.repository.VoucherRepository;
import br.com.draroren.banca.authenticated.voucher.VoucherAction;
import br.com.draroren.banca.initializer.sync.payload.receive.VoucherResponsePayload;
import br.com.draroren.banca.initializer.sync.payload.send.VoucherPayload;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Classe "repositório" responsável por encapsular o método para a API redeem,
 * retornando um Observable para resposta "async" das solicitações realizadas através das service interface redeem,
 * que implementa a {@link br.com.draroren.banca.authenticated.repository.VoucherRepository}.
 *
 * @see br.com.draroren.banca.authenticated.repository.VoucherRepository
 */
public class ServiceVoucherRepository implements VoucherRepository {

    /**
     * Método para a obtenção das informações de vouchers conforme api de vouchers.
     *
     * @param token token de acesso (JWT - Json Web Token).
     * @param voucherCode Código do vouhcer.
     * @return dado do voucher {@link br.com.draroren.banca.authenticated.voucher.VoucherAction}.
     */
    @Override
    public Observable<VoucherAction> redeem(String token, String voucherCode) {
        PublishSubject<VoucherAction> subject = PublishSubject.create();
        BancahB2cApi.getServices()
                .redeem(
                        ContextInfo.getInstance().getAppIdentifier(),
                        ContextInfo.getInstance().getAppDevice(),
                        ContextInfo.getInstance().getAppLanguage(),
                        token,
                        new VoucherPayload(voucherCode)
                ).enqueue(new ServiceCallback<>(subject, VoucherResponsePayload.class));
        return subject;
    }
}
