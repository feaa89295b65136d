/*
 * Validates a password field on a profile edit form, where an empty field is accepted. A field
 * with content passes only if it is not whitespace-only and reaches
 * ValidationPolicy.getPasswordMinLength() characters. On failure it sets an error on the field; on
 * success it clears it. As in the other password validator, the field is taken from getField()
 * when no field was passed in, so validateIt must run before onError or onSuccess.
 */
package br.com.draroren.banca.custom;

import android.widget.EditText;

import br.com.norvavik.blormlib.validation.Validate;
import br.com.norvavik.blormlib.validation.Validation;
import br.com.draroren.banca.R;

public class BancahProfileEditValidator extends Validation implements Validate {

    private EditText editText;

    @SuppressWarnings("unused")
    public BancahProfileEditValidator() {
        // Empty constructor
    }

    public BancahProfileEditValidator(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean validateIt() {
        if (editText == null) {
            editText = (EditText) getField();
        }

        // Assuming a minimum of 6: "" passes because the left side is true. "   " fails the trim
        // check. "abc" fails the length check. "abcdef" passes.
        return editText.getText().toString().isEmpty() ||
                (!editText.getText().toString().trim().equals("")
                        && editText.getText().toString().length() > ValidationPolicy.getPasswordMinLength() - 1);
    }


    @Override
    public void onError() {
        String message = getErrorMessage();

        // A configured error message wins. Otherwise the message is chosen by whether the text is
        // empty, shorter than the minimum, or neither.
        if (message != null && !message.isEmpty()) {
            editText.setError(message);
        } else {
            if (editText.getText().toString().isEmpty()) {
                editText.setError(editText.getContext().getString(R.string.type_password));
            } else if (editText.getText().toString().length() < ValidationPolicy.getPasswordMinLength()) {
                editText.setError(editText.getContext().getString(R.string.type_password_min, ValidationPolicy.getPasswordMinLength()));
            } else {
                editText.setError(editText.getContext().getString(R.string.type_password_invalid));
            }
        }
    }

    @Override
    public void onSuccess() {
        editText.setError(null);
    }

    @Override
    public Validate validate() {
        return this;
    }

}
