// Stand-in for the Blorm validation library (Blorm.Builder): binds fields to validations and checks them, in order, when the submit view is clicked.
package br.com.norvavik.blormlib;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import br.com.norvavik.blormlib.validation.Action;
import br.com.norvavik.blormlib.validation.Validate;
import br.com.norvavik.blormlib.validation.Validation;

public class Blorm {

    public static class Builder {

        private final List<View> fields = new ArrayList<>();
        private final List<Validation> validations = new ArrayList<>();
        private Action onSuccess;

        public Builder field(View field) {
            fields.add(field);
            return this;
        }

        public Builder andField(View field) {
            return field(field);
        }

        public Builder is(Validation validation) {
            validations.add(validation);
            return this;
        }

        public Builder onSuccess(Action action) {
            onSuccess = action;
            return this;
        }

        public void onSubmit(View submit) {
            submit.setOnClickListener(v -> new Blorm(fields, validations, onSuccess).check());
        }
    }

    private final List<View> fields;
    private final List<Validation> validations;
    private final Action onSuccess;

    private Blorm(List<View> fields, List<Validation> validations, Action onSuccess) {
        this.fields = fields;
        this.validations = validations;
        this.onSuccess = onSuccess;
    }

    // every field is checked so each invalid one shows its error; the success action runs only when all pass
    private void check() {
        boolean allPassed = true;
        for (int i = 0; i < validations.size(); i++) {
            Validation validation = validations.get(i);
            validation.setField(fields.get(i));
            Validate validate = validation.validate();
            if (validate.validateIt()) {
                validate.onSuccess();
            } else {
                allPassed = false;
                validate.onError();
            }
        }
        if (allPassed && onSuccess != null) {
            onSuccess.call();
        }
    }
}
