/*
 * Holds fourteen settings of one flavour as immutable values, set once in the constructor and only
 * read through getters. Apart from the integer logoutDays, all are strings: a name, three colours,
 * an assets file, terms, help, privacy, email, contact, FAQ and two navigation colours. Colours
 * are stored as text, so any parsing is left to the caller.
 */
package com.draroren.content.base.base;

public abstract class BaseFlavor {

    private final String name;
    private final String primaryColor;
    private final String secondaryColor;
    private final String tertiaryColor;
    private final String assetsFile;
    private final String termsOfUse;
    private final String help;
    private final String privacyPolicy;
    private final String email;
    private final String contactInfo;
    /**
     * Stored as given, with no range check, so zero or negative values are not rejected here.
     */
    private final int logoutDays;
    private final String faq;
    private final String navBgColor;
    private final String navTintColor;

    /**
     * Thirteen of the fourteen arguments are Strings, so their order matters: swapping two colours
     * or two texts compiles without any error.
     */
    public BaseFlavor(String name, String primaryColor, String secondaryColor, String tertiaryColor, String assetsFile,
                      String termsOfUse, String help, String privacyPolicy, String email, String contactInfo,
                      int logoutDays, String faq, String navBgColor, String navTintColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.assetsFile = assetsFile;
        this.termsOfUse = termsOfUse;
        this.help = help;
        this.privacyPolicy = privacyPolicy;
        this.email = email;
        this.contactInfo = contactInfo;
        this.logoutDays = logoutDays;
        this.faq = faq;
        this.navBgColor = navBgColor;
        this.navTintColor = navTintColor;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getTertiaryColor() {
        return tertiaryColor;
    }

    public String getAssetsFile() {
        return assetsFile;
    }

    public String getTermsOfUse() {
        return termsOfUse;
    }

    public String getHelp() {
        return help;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getEmail() {
        return email;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public int getLogoutDays() {
        return logoutDays;
    }

    public String getFaq() {
        return faq;
    }

    public String getNavBgColor() {
        return navBgColor;
    }

    public String getNavTintColor() {
        return navTintColor;
    }
}
