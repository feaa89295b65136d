/*
 * Wraps a voucher code string under the key voucher for sending, with no checks on its content.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class VoucherPayload {

    @SerializedName("voucher")
    private final String voucher;

    public VoucherPayload(String voucher) {
        this.voucher = voucher;
    }

    public String getVoucher() {
        return voucher;
    }
}
