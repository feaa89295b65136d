/*
 * Declares in-app purchase data access plus the gate used when opening content: canUserOpenContent
 * decides access, and showPaymentWall returns the Intent to launch when access is denied.
 */
package com.draroren.content.base.interfaces;

import android.content.Context;
import android.content.Intent;

import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;

import java.util.List;

public interface InAppInterface<T extends BaseInApp> {
    List<T> getInAppList();

    void setInAppList(List<T> inAppsList);

    boolean deleteInApp(int inAppId);

    void clearDatabase();

    boolean canUserOpenContent(BaseUser baseUser, Content content);

    T getInApp(String productId);

    /**
     * Content.checkAndOpenContent calls this only after canUserOpenContent returns false, and
     * launches whatever Intent it returns.
     */
    Intent showPaymentWall(Context context, Intent intent);
}
