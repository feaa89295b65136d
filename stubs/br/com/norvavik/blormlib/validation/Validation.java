// Stand-in for the Blorm validation library's Validation: a rule bound by Blorm to one field, with an optional error message.
package br.com.norvavik.blormlib.validation;

import android.view.View;

public abstract class Validation {

    private View field;
    private String errorMessage;

    public View getField() {
        return field;
    }

    public void setField(View field) {
        this.field = field;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract Validate validate();
}
