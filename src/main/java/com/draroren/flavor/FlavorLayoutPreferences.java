/*
 * Exposes the app's branding and layout settings as typed fields over one private
 * SharedPreferences file. The outer class reads each setting with a default, and edit() returns a
 * nested editor that writes the same keys. Reader and editor repeat every key string by hand, so a
 * key renamed in one must be renamed in the other, or writes and reads stop meeting. Missing
 * strings read as empty, logoutDays as 0 and useThemeColor as false.
 */
package com.draroren.flavor;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.IntPrefEditorField;
import com.draroren.content.base.preferences.IntPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class FlavorLayoutPreferences extends SharedPreferencesHelper {


    /**
     * Every instance opens the same named file in private mode, so separate instances see one
     * shared set of values.
     */
    public FlavorLayoutPreferences(Context context) {
        super(context.getSharedPreferences("FlavorLayoutPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Wraps the same underlying preferences, so values written through the editor are what the
     * field getters here read back.
     */
    public FlavorLayoutPreferencesEditor edit() {
        return new FlavorLayoutPreferencesEditor(getSharedPreferences());
    }

    public StringPrefField name() {
        return stringField("name", "");
    }

    /**
     * The empty default is not a parseable color, so FlavorManager's Color.parseColor on an unset
     * value throws and it falls back to the resource color.
     */
    public StringPrefField primaryColor() {
        return stringField("primaryColor", "");
    }

    public StringPrefField secondaryColor() {
        return stringField("secondaryColor", "");
    }

    public StringPrefField tertiaryColor() {
        return stringField("tertiaryColor", "");
    }

    public StringPrefField assetsFile() {
        return stringField("assetsFile", "");
    }

    public StringPrefField termsOfUse() {
        return stringField("termsOfUse", "");
    }

    public StringPrefField help() {
        return stringField("help", "");
    }

    public StringPrefField privacyPolicy() {
        return stringField("privacyPolicy", "");
    }

    public StringPrefField faq() {
        return stringField("faq", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField contactInfo() {
        return stringField("contactInfo", "");
    }

    public IntPrefField logoutDays() {
        return intField("logoutDays", 0);
    }

    public StringPrefField navBgColor() {
        return stringField("navBgColor", "");
    }

    public StringPrefField navTintColor() {
        return stringField("navTintColor", "");
    }

    /**
     * Defaults to false, so stored hex colors are used unless this flag has been set to true;
     * FlavorManager then ignores the stored colors in favor of resources.
     */
    public BooleanPrefField useThemeColor() {
        return booleanField("useThemeColor", false);
    }

    /**
     * Writes settings under the same keys the outer class reads; it is parameterized with its own
     * type, matching the field editors it returns.
     */
    public static final class FlavorLayoutPreferencesEditor extends EditorHelper<FlavorLayoutPreferencesEditor> {

        FlavorLayoutPreferencesEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> name() {
            return stringField("name");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> primaryColor() {
            return stringField("primaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> secondaryColor() {
            return stringField("secondaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> tertiaryColor() {
            return stringField("tertiaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> assetsFile() {
            return stringField("assetsFile");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> termsOfUse() {
            return stringField("termsOfUse");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> help() {
            return stringField("help");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> privacyPolicy() {
            return stringField("privacyPolicy");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> faq() {
            return stringField("faq");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> email() {
            return stringField("email");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> contactInfo() {
            return stringField("contactInfo");
        }

        /**
         * The key must match the reader's logoutDays, so the value is written as an int under the
         * name the getter looks up.
         */
        public IntPrefEditorField<FlavorLayoutPreferencesEditor> logoutDays() {
            return intField("logoutDays");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> navBgColor() {
            return stringField("navBgColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> navTintColor() {
            return stringField("navTintColor");
        }

        /**
         * Sets the flag that switches FlavorManager's color getters to resource colors.
         */
        public BooleanPrefEditorField<FlavorLayoutPreferencesEditor> useThemeColor() {
            return booleanField("useThemeColor");
        }

    }
}
