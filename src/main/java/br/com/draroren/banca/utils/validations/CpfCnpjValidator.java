/*
 * Accepts text that passes either the CPF or the CNPJ check-digit test, reusing the separator
 * stripping and the digit arithmetic of CpfValidator.
 */
package br.com.draroren.banca.utils.validations;

import br.com.draroren.banca.R;

/**
 * CPF (11 digits) or CNPJ (14 digits), each with its two check digits.
 */
public class CpfCnpjValidator extends TextValidator {

    public static boolean isCnpj(String text) {
        String digits = CpfValidator.onlyDigits(text);
        if (!digits.matches("\\d{14}") || CpfValidator.allSameDigit(digits)) {
            return false;
        }
        // The first check digit weighs digits 0 to 11 and the second weighs digits 0 to 12, so the
        // second also covers the first check digit.
        return CpfValidator.checkDigit(digits, new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(12) - '0'
                && CpfValidator.checkDigit(digits, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(13) - '0';
    }

    @Override
    protected boolean isValid(String text) {
        return CpfValidator.isCpf(text) || isCnpj(text);
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_cpf_cnpj_invalid;
    }
}
