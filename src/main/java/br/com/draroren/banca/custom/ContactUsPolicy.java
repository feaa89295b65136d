package br.com.draroren.banca.custom;

import android.content.Context;
import android.content.Intent;

public class ContactUsPolicy {

    public static Intent getContactUsIntent(Context context) {
        return new Intent(context, ContactUsActivity.class);
    }
}
