/*
 * Validates a CPF in three steps: separators are removed, the rest must be exactly eleven digits
 * that are not all alike, and the last two digits must equal weighted mod-11 results of the digits
 * before them. The helpers are package-private so that the CNPJ check can reuse them.
 */
package br.com.draroren.banca.utils.validations;

import br.com.draroren.banca.R;

/**
 * CPF with its two check digits; dots, dash and spaces are allowed.
 */
public class CpfValidator extends TextValidator {

    static String onlyDigits(String text) {
        // Slashes are stripped too, which the CNPJ layout needs; letters survive and then fail the
        // digit pattern.
        return text.replaceAll("[.\\-/\\s]", "");
    }

    static boolean allSameDigit(String digits) {
        return digits.replace(digits.substring(0, 1), "").isEmpty();
    }

    // weights from (length + 1) down to 2, result 0 when the remainder is below 2
    static int checkDigit(String digits, int[] weights) {
        int sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        int rest = sum % 11;
        // Example: a sum of 162 leaves remainder 8, giving 11 - 8 = 3, while remainders 0 and 1
        // give 0.
        return rest < 2 ? 0 : 11 - rest;
    }

    public static boolean isCpf(String text) {
        String digits = onlyDigits(text);
        if (!digits.matches("\\d{11}") || allSameDigit(digits)) {
            return false;
        }
        return checkDigit(digits, new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(9) - '0'
                && checkDigit(digits, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2}) == digits.charAt(10) - '0';
    }

    @Override
    protected boolean isValid(String text) {
        return isCpf(text);
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_cpf_invalid;
    }
}
