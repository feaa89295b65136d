/*
 * Callback with no arguments and no result, run through call().
 */
package br.com.norvavik.blormlib.validation;

public interface Action {
    void call();
}
