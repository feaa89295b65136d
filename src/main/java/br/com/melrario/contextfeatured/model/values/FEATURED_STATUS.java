/*
 * Item states stored by ordinal, so declaration order is fixed.
 */
package br.com.melrario.contextfeatured.model.values;

public enum FEATURED_STATUS {
    BLOCKED,
    TRIAL,
    FULL,
    UPGRADE,
    SWAP;

    public static final FEATURED_STATUS[] values = FEATURED_STATUS.values();
}
