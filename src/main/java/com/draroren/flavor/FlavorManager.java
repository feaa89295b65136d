/*
 * Stores a branding configuration in FlavorLayoutPreferences and reads it back with fallbacks,
 * alongside a SectionManager for section data. setFlavor copies each value of a BaseFlavor into
 * the preferences through the individual setters. The getters read those values back, returning
 * null, 0 or resource values when reading fails. Color getters turn stored hex strings into ints
 * unless the useThemeColor flag routes them to bundled color resources. clearDatabase wipes both
 * the stored sections and the preferences.
 */
package com.draroren.flavor;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.draroren.content.base.base.BaseFlavor;
import com.draroren.content.base.interfaces.FlavorInterface;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.flavor.model.SectionRealm;

import io.realm.Realm;

public class FlavorManager implements FlavorInterface {

    /**
     * Used both to open the preference file and to resolve fallback strings and colors.
     */
    private Context context;
    private FlavorLayoutPreferences flavorLayoutPreferences;
    /**
     * Built in init, so it holds a Realm instance opened on the thread that created this manager.
     */
    private SectionManager sectionManager;

    private FlavorManager(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        flavorLayoutPreferences = new FlavorLayoutPreferences(context);
        sectionManager = new SectionManager();
    }

    /**
     * Builds a fresh manager on every call rather than reusing one; instances still share state
     * because they read the same preference file and default Realm.
     */
    public static FlavorManager getInstance(Context context) {
        return new FlavorManager(context);
    }

    @Override
    public void setFlavor(BaseFlavor baseFlavor) {
        if (baseFlavor == null) return;
        setName(baseFlavor.getName());
        setPrimaryColor(baseFlavor.getPrimaryColor());
        setSecondaryColor(baseFlavor.getSecondaryColor());
        setTertiaryColor(baseFlavor.getTertiaryColor());
        setAssetsFile(baseFlavor.getAssetsFile());
        setLogoutDays(baseFlavor.getLogoutDays());
        setTermsOfUse(baseFlavor.getTermsOfUse());
        setEmail(baseFlavor.getEmail());
        setContactInfo(baseFlavor.getContactInfo());
        setPrivacyPolicy(baseFlavor.getPrivacyPolicy());
        setHelp(baseFlavor.getHelp());
        setFAQ(baseFlavor.getFaq());
        setNavBgColor(baseFlavor.getNavBgColor());
        setNavTintColor(baseFlavor.getNavTintColor());
    }

    /**
     * Returns the SectionManager created in init, typed as the interface.
     */
    public SectionInterface getSectionFlavor() {
        return sectionManager;
    }

    @Override
    public void setName(String value) {
        flavorLayoutPreferences.name().put(value);
    }

    @Override
    public void setPrimaryColor(String value) {
        flavorLayoutPreferences.primaryColor().put(value);
    }

    @Override
    public void setSecondaryColor(String value) {
        flavorLayoutPreferences.secondaryColor().put(value);
    }

    @Override
    public void setTertiaryColor(String value) {
        flavorLayoutPreferences.tertiaryColor().put(value);
    }

    @Override
    public void setAssetsFile(String value) {
        flavorLayoutPreferences.assetsFile().put(value);
    }

    @Override
    public void setLogoutDays(int value) {
        flavorLayoutPreferences.logoutDays().put(value);
    }

    /**
     * Returns 0 when reading fails; an unset value already reads as 0.
     */
    @Override
    public int getLogoutDays() {
        try {
            return flavorLayoutPreferences.logoutDays().get();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void setTermsOfUse(String value) {
        flavorLayoutPreferences.termsOfUse().put(value);
    }

    /**
     * Null comes back only when reading throws; a value never stored reads as the empty default.
     */
    @Override
    public String getTermsOfUse() {
        try {
            return flavorLayoutPreferences.termsOfUse().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setHelp(String value) {
        flavorLayoutPreferences.help().put(value);
    }

    @Override
    public String getHelp() {
        try {
            return flavorLayoutPreferences.help().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setPrivacyPolicy(String value) {
        flavorLayoutPreferences.privacyPolicy().put(value);
    }

    @Override
    public String getPrivacyPolicy() {
        try {
            return flavorLayoutPreferences.privacyPolicy().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setContactInfo(String value) {
        flavorLayoutPreferences.contactInfo().put(value);
    }

    @Override
    public String getContactInfo() {
        try {
            return flavorLayoutPreferences.contactInfo().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setEmail(String value) {
        flavorLayoutPreferences.email().put(value);
    }

    @Override
    public String getEmail() {
        try {
            return flavorLayoutPreferences.email().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app_name fallback applies only when reading throws; an unset name returns the empty
     * default instead.
     */
    @Override
    public String getName() {
        try {
            return flavorLayoutPreferences.name().get();
        } catch (Exception e) {
            return context.getString(R.string.app_name);
        }
    }

    /**
     * With useThemeColor false, a stored "#FF0000" parses to 0xFFFF0000; the empty default or any
     * malformed string makes parseColor throw, and the catch returns the resource color. The other
     * color getters follow the same pattern.
     */
    @Override
    public int getPrimaryColor() {
        try {
            if (flavorLayoutPreferences.useThemeColor().get())
                return ContextCompat.getColor(context, R.color.default_primary_color);
            else
                return Color.parseColor(flavorLayoutPreferences.primaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.default_primary_color);
        }
    }

    @Override
    public int getSecondaryColor() {
        try {
            if (flavorLayoutPreferences.useThemeColor().get())
                return ContextCompat.getColor(context, R.color.default_secondary_color);
            else
                return Color.parseColor(flavorLayoutPreferences.secondaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.default_secondary_color);
        }
    }

    @Override
    public int getTertiaryColor() {
        try {
            if (flavorLayoutPreferences.useThemeColor().get())
                return ContextCompat.getColor(context, R.color.default_tertiary_color);
            else
                return Color.parseColor(flavorLayoutPreferences.tertiaryColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.default_tertiary_color);
        }
    }

    /**
     * Null only on a read failure; an unset path reads as empty.
     */
    @Override
    public String getAssetsFile() {
        try {
            return flavorLayoutPreferences.assetsFile().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setFAQ(String value) {
        flavorLayoutPreferences.faq().put(value);
    }

    @Override
    public String getFAQ() {
        try {
            return flavorLayoutPreferences.faq().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Has no interface counterpart and is not touched by setFlavor, so the flag must be set here
     * explicitly.
     */
    public void setUseTheme(boolean value) {
        flavorLayoutPreferences.useThemeColor().put(value);
    }

    @Override
    public void setNavBgColor(String value) {
        flavorLayoutPreferences.navBgColor().put(value);
    }

    /**
     * Returns the resource color whenever useThemeColor is true, even if a valid nav color is
     * stored.
     */
    @Override
    public int getNavBgColor() {
        try {
            if (flavorLayoutPreferences.useThemeColor().get())
                return ContextCompat.getColor(context, R.color.default_nav_bg_color);
            else
                return Color.parseColor(flavorLayoutPreferences.navBgColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.default_nav_bg_color);
        }
    }

    @Override
    public void setNavTintColor(String value) {
        flavorLayoutPreferences.navTintColor().put(value);
    }

    @Override
    public int getNavTintColor() {
        try {
            if (flavorLayoutPreferences.useThemeColor().get())
                return ContextCompat.getColor(context, R.color.default_nav_tint_color);
            else
                return Color.parseColor(flavorLayoutPreferences.navTintColor().get());
        } catch (Exception e) {
            return ContextCompat.getColor(context, R.color.default_nav_tint_color);
        }
    }

    /**
     * Deletes every stored section in one write transaction, then clears the preferences so later
     * reads return their defaults and colors fall back to resources.
     */
    @Override
    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SectionRealm.class);
        realm.commitTransaction();
        // Closing releases only the reference this method obtained; the SectionManager's own
        // instance stays open.
        realm.close();
        flavorLayoutPreferences.clear();
    }
}
