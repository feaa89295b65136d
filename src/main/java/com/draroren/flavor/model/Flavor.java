/*
 * Adds nothing to BaseFlavor: the constructor passes all fourteen arguments to the base
 * constructor unchanged and in the same order.
 */
package com.draroren.flavor.model;

import com.draroren.content.base.base.BaseFlavor;

public class Flavor extends BaseFlavor {

    public Flavor(String name, String primaryColor, String secondaryColor, String tertiaryColor, String assetsFile,
                  String termsOfUse, String help, String privacyPolicy, String email, String contactInfo,
                  int logoutDays, String faq, String navBgColor, String navTintColor) {
        super(name, primaryColor, secondaryColor, tertiaryColor, assetsFile, termsOfUse, help, privacyPolicy, email,
                contactInfo, logoutDays, faq, navBgColor, navTintColor);
    }
}
