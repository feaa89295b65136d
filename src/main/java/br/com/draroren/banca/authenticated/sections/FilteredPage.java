/*
 * Pairs a tab title and an empty-state suffix with a predicate, and produces the subset of a list
 * that passes it.
 */
package br.com.draroren.banca.authenticated.sections;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.List;

public class FilteredPage<T> {

    public final String title;
    public final String emptySuffix;
    /**
     * Items for which this predicate returns true are kept.
     */
    public final Predicate<T> filter;

    public FilteredPage(final String title, final String emptySuffix, final Predicate<T> filter) {
        this.title = title;
        this.emptySuffix = emptySuffix;
        this.filter = filter;
    }

    /**
     * Returns a new list of matching items in their original order; an empty input gives an empty
     * list.
     */
    public List<T> filter (List<T> contents){

        final List<T> ret = Stream.of(contents).filter(filter).collect(Collectors.toList());

        return ret;

    }
}
