package br.com.draroren.banca.utils.validations;

import br.com.draroren.banca.R;

/**
 * Voucher code: letters, digits, dash or underscore, no spaces.
 */
public class VoucherValidator extends TextValidator {

    @Override
    protected boolean isValid(String text) {
        return text.matches("[A-Za-z0-9_-]+");
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_voucher_invalid;
    }
}
