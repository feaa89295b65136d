/*
 * Contact form screen whose name and email fields are prefilled from the current user. The send
 * button is handed to ValidationPolicy.validateContactUs along with a callback that reads the
 * three fields and calls sendContactUs. That method posts the message through Repository using the
 * user's token. On success the screen shows a toast and closes; on error it shows a toast and
 * keeps the form. Views are bound in onCreate, and the rest of the setup waits until the base
 * activity reports initCompleted.
 */
package br.com.draroren.banca.custom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.repository.Repository;
import br.com.draroren.banca.utils.ProgressBarView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.contextuserb2c.model.User;

import java.util.Objects;

import rx.functions.Action1;

public class ContactUsActivity extends BaseActivity {

    private Button buttonSave;
    private AppCompatEditText editTextName, editTextMail, editTextDescription;
    private ProgressBarView progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the layout and view fields before the base onCreate runs, because initCompleted
        // and the toolbar setup use these fields.
        initViews();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCompleted() {
        progressBar.hideProgressBar();
        initToolbar();
        configValidationPolicy();
        configInfo();
    }

    private void configInfo() {
        // Each field is filled only when the user's value is non-empty. A null or empty name or
        // email leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getName())) {
            editTextName.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getName());
        }
        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
            editTextMail.setText(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close uses a fade animation, including closes from the toolbar and after a
        // successful send.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void configValidationPolicy() {
        // The callback reads the field text at the moment it runs, not at setup time.
        // requireNonNull throws NullPointerException if a field returns null text.
        ValidationPolicy.validateContactUs(editTextName, editTextMail, editTextDescription, buttonSave, () ->
                sendContactUs(Objects.requireNonNull(editTextName.getText()).toString(),
                        Objects.requireNonNull(editTextMail.getText()).toString(),
                        Objects.requireNonNull(editTextDescription.getText()).toString()));
    }

    private void sendContactUs(String name, String mail, String message) {

        // The progress bar is shown before the request starts and is hidden again in both the
        // success and error callbacks.
        progressBar.showProgressBar();
        Repository.with().forContactUs()
                .contactUs(ContextInfo.getInstance().getUserManager().getUser().getToken(), name, mail, message)
                .subscribe(saveContactUsOnSuccess(), saveContactUsOnError());
    }

    /**
     * Called whenever a operation is executed successfully.
     */
    private Action1<? super Boolean> saveContactUsOnSuccess() {
        // The isFinishing check skips the toast and UI updates when the response arrives after the
        // screen has started closing.
        return result -> {
            if (!isFinishing()) {
                Toast.makeText(ContactUsActivity.this, R.string.contact_us_success, Toast.LENGTH_LONG).show();
                progressBar.hideProgressBar();
                finish();
            }
        };
    }

    /**
     * Called whenever a operation is executed unsuccessfully.
     */
    private Action1<Throwable> saveContactUsOnError() {
        // On failure the screen stays open with the typed text intact, so the user can send again.
        return throwable -> {
            if (!isFinishing()) {
                Toast.makeText(ContactUsActivity.this, getString(R.string.contact_us_error), Toast.LENGTH_LONG).show();
                progressBar.hideProgressBar();
            }
        };
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // If the drawable cannot be loaded, the toolbar keeps its default navigation icon, but the
        // close listener below is still set.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);

        if (drawable != null) {
            // mutate gives this drawable its own state, so the white filter does not tint other
            // places that share the same resource.
            drawable.mutate();
            ImageUtil.setColorFilter(drawable, Color.WHITE);
            toolbar.setNavigationIcon(drawable);
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_us);
        buttonSave = findViewById(R.id.button_send);
        editTextName = findViewById(R.id.edittext_name);
        editTextMail = findViewById(R.id.edittext_mail);
        editTextDescription = findViewById(R.id.edittext_msg);
        progressBar = findViewById(R.id.progress_bar);
    }
}
