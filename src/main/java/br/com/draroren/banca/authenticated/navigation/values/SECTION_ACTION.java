/*
 * Maps action strings to constants; toString gives back the string, which is empty for UNKNOWN.
 */
package br.com.draroren.banca.authenticated.navigation.values;

public enum SECTION_ACTION {
    MAGAZINE_LIST("magazine_list"),
    NEWSPAPER_LIST("newspaper_list"),
    FAVORITE_LIST("favorite_list"),
    UNKNOWN("");

    private final String name;

    SECTION_ACTION(String name) {
        this.name = name;
    }

    /**
     * Matching is exact and case-sensitive: "Magazine_List" yields UNKNOWN. A null action throws
     * NullPointerException from the string switch.
     */
    public static SECTION_ACTION getEnum(String action) {
        switch (action) {
            case "magazine_list":
                return MAGAZINE_LIST;
            case "newspaper_list":
                return NEWSPAPER_LIST;
            case "favorite_list":
                return FAVORITE_LIST;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
