/*
 * Mutable counter passed by reference so nested content conversions share one running order.
 */
package br.com.draroren.banca.initializer.sync.payload.converter;

public class OrderWrap {

    int value = 0;

    public OrderWrap() {

    }
}
