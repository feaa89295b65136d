/*
 * Maps status strings to constants and back: getEnum matches exact, case-sensitive text, toString
 * returns that same text, and getDescription gives a display label.
 */
package com.draroren.content.base.values;

public enum CONTENT_STATUS {
    NEW("NEW", "Novos"),
    PENDING("PENDING", "Pendentes"),
    OPTIONAL("OPTIONAL", "Opcionais"),
    IN_PROGRESS("IN_PROGRESS", "Em Progresso"),
    DONE("DONE", "Concluídos"),
    EXPIRED("EXPIRED", "Expirados"),
    UNKNOWN("", "Atividades");
    /**
     * Cached once because values() builds a new array on every call; index it by ordinal to get a
     * constant back.
     */
    public static final CONTENT_STATUS[] values = values();
    private final String name;
    private final String description;

    CONTENT_STATUS(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Null, empty or unmatched input, such as "done" in lower case, falls back to UNKNOWN.
     */
    public static CONTENT_STATUS getEnum(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        switch (value) {
            case "NEW":
                return NEW;
            case "PENDING":
                return PENDING;
            case "OPTIONAL":
                return OPTIONAL;
            case "IN_PROGRESS":
                return IN_PROGRESS;
            case "DONE":
                return DONE;
            case "EXPIRED":
                return EXPIRED;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
