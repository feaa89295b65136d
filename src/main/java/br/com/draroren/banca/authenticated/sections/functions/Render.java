/*
 * Callback that displays a given list of items in the given RecyclerView.
 */
package br.com.draroren.banca.authenticated.sections.functions;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface Render<T> {

    void doIt(final List<T> contents, final RecyclerView list);

}
