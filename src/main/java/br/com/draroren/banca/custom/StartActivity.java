/*
 * Start screen that allows automatic login through the store but not through MSISDN. All other
 * startup steps come from StartBaseActivity.
 */
package br.com.draroren.banca.custom;

import br.com.draroren.banca.initializer.ui.StartBaseActivity;

public class StartActivity extends StartBaseActivity {

    @Override
    public boolean hasMSISDNAutoLogin() {
        return false;
    }

    @Override
    public boolean hasStoreAutoLogin() {
        return true;
    }
}
