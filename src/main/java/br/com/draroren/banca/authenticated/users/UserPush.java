/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.draroren.banca.authenticated.users;

public class UserPush {

}
