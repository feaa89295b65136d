package br.com.draroren.banca.utils.validations;

import android.widget.EditText;

import br.com.draroren.banca.R;

/**
 * PIN code typed by the user: digits only; {@link #validateIt(EditText, String)} also checks it
 * against the PIN the server sent.
 */
public class PinCodeValidator extends TextValidator {

    public static boolean validateIt(EditText pinEditText, String serverPincode) {
        boolean valid = pinEditText.getText().toString().trim().equals(serverPincode.trim());
        pinEditText.setError(valid ? null : pinEditText.getContext().getString(R.string.validation_pin_code_wrong));
        return valid;
    }

    @Override
    protected boolean isValid(String text) {
        return text.matches("\\d+");
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_pin_code_invalid;
    }
}
