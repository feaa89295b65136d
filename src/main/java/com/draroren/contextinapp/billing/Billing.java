/*
 * Contract for a store billing backend: buying items, restoring purchases, start and destroy
 * hooks.
 */
package com.draroren.contextinapp.billing;

import com.draroren.contextinapp.model.InAppItem;

public interface Billing {

    void buyItem(InAppItem item);

    void onDestroy();

    void onStart();

    void restore(IN_APP_TYPE type);
}
