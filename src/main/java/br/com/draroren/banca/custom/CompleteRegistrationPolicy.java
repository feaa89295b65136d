/*
 * Supplies CompleteRegistrationActivity as the class to open when registration must be completed.
 */
package br.com.draroren.banca.custom;

import br.com.draroren.banca.authenticated.settings.CompleteRegistrationActivity;

public class CompleteRegistrationPolicy {

    public static Class getCompleteRegistrationClass() {
        return CompleteRegistrationActivity.class;
    }
}
