/*
 * Bridges the validation library's Validate interface to a TextView field. validateIt trims the
 * field's text and hands it to the overridable isValid. onError sets the field's error and
 * onSuccess clears it.
 */
package br.com.draroren.banca.utils.validations;

import android.widget.TextView;

import br.com.norvavik.blormlib.validation.Validate;
import br.com.norvavik.blormlib.validation.Validation;
import br.com.draroren.banca.R;

/**
 * Non-empty text; the base of the other field validators, which override {@link #isValid(String)}
 * and {@link #getErrorResource()}.
 */
public class TextValidator extends Validation implements Validate {

    protected TextView getTextView() {
        // getField must return a TextView, or this cast throws ClassCastException.
        return (TextView) getField();
    }

    protected String getText() {
        CharSequence text = getTextView().getText();
        return text == null ? "" : text.toString().trim();
    }

    protected boolean isValid(String text) {
        return !text.isEmpty();
    }

    protected int getErrorResource() {
        return R.string.validation_text_empty;
    }

    @Override
    public boolean validateIt() {
        return isValid(getText());
    }

    @Override
    public void onError() {
        String message = getErrorMessage();
        TextView textView = getTextView();
        // A non-empty message from getErrorMessage takes precedence over the subclass's default
        // string resource.
        textView.setError(message != null && !message.isEmpty()
                ? message : textView.getContext().getString(getErrorResource()));
    }

    @Override
    public void onSuccess() {
        getTextView().setError(null);
    }

    @Override
    public Validate validate() {
        return this;
    }
}
