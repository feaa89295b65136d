/*
 * The activity fills a title and a message from intent extras and closes on OK. NewToast builds
 * the launching intent with those two extras, and onCreate inflates activity_toast_bancah, sets
 * both text views and wires the OK button. A missing extra reads as null and leaves its text view
 * empty.
 */
package br.com.draroren.banca.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.draroren.banca.R;

/**
 * A small message screen (title, message, OK) shown instead of the payment wall.
 */
public class ToastBancah extends AppCompatActivity {

    /**
     * Extra keys written by NewToast and read back in onCreate.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Returns the intent without starting it, so the caller chooses how to launch it.
     */
    public static Intent NewToast(Context context, String title, String message) {
        Intent intent = new Intent(context, ToastBancah.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast_bancah);
        ((TextView) findViewById(R.id.toast_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.toast_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        // OK only closes the screen and sets no result.
        findViewById(R.id.toast_ok).setOnClickListener(v -> finish());
    }
}
