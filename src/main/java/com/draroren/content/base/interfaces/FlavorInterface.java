/*
 * Declares the store for per-flavor settings: legal and help texts, contact details, name, assets
 * file, five colours, logout days and the related section store. setFlavor takes a whole T at
 * once, while the paired getters and setters read and write single values.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseFlavor;

public interface FlavorInterface<T extends BaseFlavor,TT extends SectionInterface> {
    void clearDatabase();

    String getPrivacyPolicy();

    void setPrivacyPolicy(String privacyPolicy);

    String getTermsOfUse();

    void setTermsOfUse(String termsOfUse);

    String getHelp();

    void setHelp(String help);

    String getFAQ();

    void setFAQ(String faq);

    String getContactInfo();

    void setContactInfo(String contactInfo);

    TT getSectionFlavor();

    String getEmail();

    void setEmail(String email);

    void setFlavor(T flavor);

    String getAssetsFile();

    void setAssetsFile(String assetsFile);

    String getName();

    void setName(String name);

    /**
     * Colour getters return int while the matching setters take String, so an implementation
     * converts between the two forms.
     */
    int getNavBgColor();

    void setNavBgColor(String navBgColor);

    int getNavTintColor();

    void setNavTintColor(String navTintColor);

    int getPrimaryColor();

    void setPrimaryColor(String primaryColor);

    int getSecondaryColor();

    void setSecondaryColor(String secondaryColor);

    int getTertiaryColor();

    void setTertiaryColor(String color);

    /**
     * Logout days, unlike the colours, is an int in both directions.
     */
    int getLogoutDays();

    void setLogoutDays(int days);
}
