/*
 * Redeems a voucher code with the given token, emitting the resulting VoucherAction.
 */
package br.com.draroren.banca.authenticated.repository;

import br.com.draroren.banca.authenticated.voucher.VoucherAction;

import rx.Observable;

public interface VoucherRepository {
    Observable<VoucherAction> redeem(String token, String voucherCode);
}
