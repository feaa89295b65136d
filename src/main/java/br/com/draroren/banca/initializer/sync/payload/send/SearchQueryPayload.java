/*
 * Wraps one search string under the key query, with no trimming or validation.
 */
package br.com.draroren.banca.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class SearchQueryPayload {

    @SerializedName("query")
    private final String query;

    public SearchQueryPayload(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
