/*
 * Accepts text only when all of it matches Android's built-in email address pattern; otherwise the
 * invalid-email message is shown.
 */
package br.com.draroren.banca.utils.validations;

import android.util.Patterns;

import br.com.draroren.banca.R;

public class EmailValidator extends TextValidator {

    @Override
    protected boolean isValid(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_email_invalid;
    }
}
