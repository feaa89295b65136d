/*
 * Strips parentheses, dashes and whitespace, then requires 10 or 11 digits with no zero in either
 * of the first two positions.
 */
package br.com.draroren.banca.utils.validations;

import br.com.draroren.banca.R;

/**
 * Brazilian phone number with DDD: 10 digits (landline) or 11 digits (mobile, 9 after the DDD).
 */
public class PhoneValidator extends TextValidator {

    public static boolean isPhone(String text) {
        String digits = text.replaceAll("[()\\-\\s]", "");
        if (!digits.matches("\\d{10,11}") || digits.charAt(0) == '0' || digits.charAt(1) == '0') {
            return false;
        }
        // Example: "(11) 91234-5678" becomes eleven digits with 9 at index 2, so it passes.
        return digits.length() == 10 || digits.charAt(2) == '9';
    }

    @Override
    protected boolean isValid(String text) {
        return isPhone(text);
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_phone_invalid;
    }
}
