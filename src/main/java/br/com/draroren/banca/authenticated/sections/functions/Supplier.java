/*
 * Callback that returns the current full list of items to filter and show.
 */
package br.com.draroren.banca.authenticated.sections.functions;

import java.util.List;

public interface Supplier<T> {

    List<T> get();

}
