/*
 * Immutable pair of nullable Integer ids, idRelation and idOption, held in a ContentResponses
 * options list.
 */
package com.draroren.contentquiz.model;

public class ContentOptions {
    private final Integer idRelation;
    private final Integer idOption;

    public ContentOptions(Integer idRelation, Integer idOption) {
        this.idRelation = idRelation;
        this.idOption = idOption;
    }

    public Integer getIdRelation() {
        return idRelation;
    }

    public Integer getIdOption() {
        return idOption;
    }
}
