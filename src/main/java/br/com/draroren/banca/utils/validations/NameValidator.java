/*
 * Accepts a trimmed name of at least two characters and at most the policy's configured maximum,
 * with both bounds inclusive.
 */
package br.com.draroren.banca.utils.validations;

import br.com.draroren.banca.R;
import br.com.draroren.banca.custom.ValidationPolicy;

public class NameValidator extends TextValidator {

    @Override
    protected boolean isValid(String text) {
        return text.length() >= 2 && text.length() <= ValidationPolicy.getUserNameMaxLength();
    }

    @Override
    protected int getErrorResource() {
        return R.string.validation_name_invalid;
    }
}
