/*
 * Sets up form validation for the app's screens. Each validate method may first set input types
 * and length filters on its fields. It then builds a Blorm.Builder that pairs each field with a
 * Validation from the factory methods below, passes the caller's Runnable to onSuccess and the
 * submit view to onSubmit. The getters keep input types and length limits in one place, and every
 * factory returns a new validator on each call, so no validator instance is shared between fields
 * or forms.
 */
package br.com.draroren.banca.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import br.com.norvavik.blormlib.Blorm;
import br.com.norvavik.blormlib.validation.Validation;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.SimpleSupplier;
import br.com.draroren.banca.utils.validations.CpfCnpjValidator;
import br.com.draroren.banca.utils.validations.CpfValidator;
import br.com.draroren.banca.utils.validations.EmailValidator;
import br.com.draroren.banca.utils.validations.NameValidator;
import br.com.draroren.banca.utils.validations.PhoneValidator;
import br.com.draroren.banca.utils.validations.PinCodeValidator;
import br.com.draroren.banca.utils.validations.TextValidator;
import br.com.draroren.banca.utils.validations.VoucherValidator;

public class ValidationPolicy {
    /**
     * Checks a single field as a CPF or CNPJ; no input type or filter is changed.
     */
    public static void validateCPFCNPJ(TextView textView, View view, Runnable onSuccess){
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isCpfCnpjValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validateLogin(TextView textView, View view, Runnable onSuccess){
        // The login field gets an email keyboard and the 90-character name limit, then is
        // validated as an email address.
        textView.setInputType(getEmailInputType());
        // setFilters replaces any filters already on the field, including ones set in the layout.
        textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getUserNameMaxLength()) });
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isEmailValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    /**
     * The fields are name, email and two passwords; only the name and email fields get input
     * types, and only the name field gets a length filter.
     */
    public static void validateCompleteRegistration(TextView textView0, TextView textView1, TextView textView2, TextView textView3, View view, Runnable onSuccess) {

        textView0.setInputType(getUserNameInputType());
        textView1.setInputType(getEmailInputType());
        textView0.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getUserNameMaxLength()) });

        Blorm.Builder builder = new Blorm.Builder()
                .field(textView0)
                .is(isNameValid())
                .andField(textView1)
                .is(isEmailValid())
                .andField(textView2)
                .is(isPasswordValid())
                .andField(textView3)
                .is(isPasswordValid());
        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validateProfileEdit(TextView textView0, View view, Runnable onSuccess) {
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView0)
                .is(isProfileEditValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    /**
     * Of the five fields, textView0, textView1, textView3 and textView4 are validated, as name,
     * email and two passwords; textView2 gets no rule here.
     */
    public static void validateSignIn(TextView textView0, TextView textView1, TextView textView2, TextView textView3, TextView textView4, View view, Runnable onSuccess) {
        textView0.setInputType(getUserNameInputType());
        textView1.setInputType(getEmailInputType());
        textView0.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getUserNameMaxLength()) });

        Blorm.Builder builder = new Blorm.Builder()
                .field(textView0)
                .is(isNameValid())
                .andField(textView1)
                .is(isEmailValid())
                .andField(textView3)
                .is(isPasswordValid())
                .andField(textView4)
                .is(isPasswordValid());
        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }


    public static void validatePassword(TextView textView0, TextView textView1, TextView textView2, TextView textView3, TextView textView4, View view, Runnable onSuccess) {
        // Both password fields are capped at 16 characters before the email, phone and two
        // password checks are built.
        textView3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getPasswordNameMaxLength()) });
        textView4.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getPasswordNameMaxLength()) });

        Blorm.Builder builder = new Blorm.Builder()
                .field(textView0)
                .is(isEmailValid())
                .andField(textView2)
                .is(isPhoneValid())
                .andField(textView3)
                .is(isPasswordValid())
                .andField(textView4)
                .is(isPasswordValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validateFirstAccess(TextView textView0, TextView textView1, TextView textView2, View view, Runnable onSuccess) {

        // textView2 is checked as an email and textView1 as a phone number, in that order.
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView2)
                .is(isEmailValid())
                .andField(textView1)
                .is(isPhoneValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validatePhoneNumber(TextView textView, View view, Runnable onSuccess) {
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isPhoneValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validatePinCode(TextView textView, View view, Runnable onSuccess) {
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isPinCodeValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static void validateVoucher(TextView textView, View view, Runnable onSuccess) {
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isVoucherValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    /**
     * Always true.
     */
    public static boolean isProfileEditVisible() {
        return true;
    }

    public static void setInputTypePassword(Context context, EditText passwordEdit) {
        // Setting a password input type switches the field to a monospace typeface, so the app
        // font is applied afterwards to take its place, followed by the 16-character cap.
        passwordEdit.setInputType(getPasswordInputType());
        passwordEdit.setTypeface(ResourcesCompat.getFont(context, R.font.general));
        passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getPasswordNameMaxLength()) });
    }

    public static int getPasswordInputType(){   
        // The password variation masks the typed characters.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public static int getEmailInputType(){
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    public static int getUserNameInputType(){
        // The visible-password variation together with the no-suggestions flag keeps the text
        // readable while the keyboard offers no suggestions.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    public static int getUserNameMaxLength(){
        // Applied as a LengthFilter to the name and login fields.
        return 90;
    }

    public static int getPasswordMinLength(){
        return 6;
    }

    public static int getPasswordNameMaxLength(){
        // Used as the length cap on password fields in validatePassword and setInputTypePassword.
        return 16;
    }

    public static SimpleSupplier<Fragment> onForgotPasswordClick(TextView forgotText) {
        return null;
    }

    public static void validateChange(TextView textView, TextView textView1, TextView textView2, View view, Runnable onSuccess) {
        // Three password fields, each checked by its own validator instance.
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView)
                .is(isPasswordValid())
                .andField(textView1)
                .is(isPasswordValid())
                .andField(textView2)
                .is(isPasswordValid());

        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }

    public static Validation isNameValid(){ return new NameValidator(); }
    public static Validation isCpfCnpjValid(){ return new CpfCnpjValidator(); }
    public static Validation isEmailValid(){ return new EmailValidator(); }
    public static Validation isPinCodeValid(){ return new PinCodeValidator(); }
    public static Validation isVoucherValid(){ return new VoucherValidator(); }
    public static Validation isPhoneValid(){ return new PhoneValidator(); }
    /**
     * The username check uses the CPF validator.
     */
    public static Validation isUsernameValid(){
        return new CpfValidator();
    }
    public static Validation isPasswordValid(){ return new BancahPasswordValidator(); }
    public static Validation isProfileEditValid(){ return new BancahProfileEditValidator(); }
    public static Validation isTextValid(){ return new TextValidator(); }
    /**
     * An overload that hands an EditText to the password validator's constructor.
     */
    public static Validation isPasswordValid(EditText edit){
        return new BancahPasswordValidator(edit);
    }

    public static void validateContactUs(AppCompatEditText textView0, AppCompatEditText textView1, AppCompatEditText textView2, Button view, Runnable onSuccess) {
        // Contact form: name, email and free text, each checked with a new validator.
        Blorm.Builder builder = new Blorm.Builder()
                .field(textView0)
                .is(isNameValid())
                .andField(textView1)
                .is(isEmailValid())
                .andField(textView2)
                .is(isTextValid());
        builder.onSuccess(()->{
            onSuccess.run();
        }).onSubmit(view);
    }
}
