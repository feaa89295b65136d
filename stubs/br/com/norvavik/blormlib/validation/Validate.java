// Stand-in for the Blorm validation library's Validate: the check a Validation runs on its field.
package br.com.norvavik.blormlib.validation;

public interface Validate {

    boolean validateIt();

    void onError();

    void onSuccess();
}
