/*
 * A single-method interface whose get returns a value of type T.
 */
package br.com.draroren.banca.utils;

public interface SimpleSupplier<T> {
    T get();
}
