/*
 * Sends a contact message through an Observable that emits a Boolean result.
 */
package br.com.draroren.banca.authenticated.repository;

import rx.Observable;

public interface ContactUsRepository {
    Observable<Boolean> contactUs(String senderName, String senderEmail, String smsBody, String smsSender);
}
