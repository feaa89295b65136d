/*
 * Holds locale settings: language and country are combined into a Locale, while the server locale,
 * date format and currency strings are returned as given.
 */
package com.draroren.content.base;

import java.util.Locale;

public class AppLocale {
    private final String language;
    private final String country;
    private final String serverLocale;
    private final String dateFormat;
    private final String currency;

    public AppLocale(String language, String country, String serverLocale, String dateFormat, String currency) {
        this.language = language;
        this.country = country;
        this.serverLocale = serverLocale;
        this.dateFormat = dateFormat;
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getServerLocale() {
        return serverLocale;
    }

    public Locale getLocale() {
        // Builds a fresh Locale on each call; for example, language "en" and country "GB" yield
        // en_GB.
        return new Locale(language, country);
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getCurrency() { return currency; }
}
