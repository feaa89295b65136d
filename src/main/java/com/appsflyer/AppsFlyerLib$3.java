/*
 * Callback that merges deep link entries into the shared params map on success and stores the map
 * as JSON under "deeplinkAttribution" while the context is still reachable. On success it always
 * stores and forwards the map, while on failure it stores and reports the error only when
 * AppsFlyerLib.ˏॱ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$3  implements q.e {
    private AppsFlyerLib appsFlyerLib;
    private Map params;
    private WeakReference contextRef;

    AppsFlyerLib$3(AppsFlyerLib appsFlyerLib, Map params, WeakReference contextRef) {
        this.appsFlyerLib=appsFlyerLib;
        this.params=params;
        this.contextRef=contextRef;
    }

    // Deep link data resolved: merge it into the params and report them
    @Override
    public final void ॱ(Map<String, String> deeplinkData) {
        // Entries with a key already in params overwrite the earlier value.
        for (String key : deeplinkData.keySet()) {
            this.params.put(key, deeplinkData.get(key));
        }

        this.saveDeeplinkAttribution(params);
        AppsFlyerLib.access$13600(this.params);
    }

    // Deep link resolution failed
    @Override
    public final void ˋ(String error) {
        if (AppsFlyerLib.ˏॱ != null) {
            this.saveDeeplinkAttribution(params);
            AppsFlyerLib.ˏॱ.onAttributionFailure(error);
        }
    }

    private void saveDeeplinkAttribution(Map<String, String> deeplinkDataMap) {
        // The context is held weakly, so the write is skipped once it has been collected.
        if (contextRef.get() != null) {
            String deeplinkJson = (new JSONObject(deeplinkDataMap)).toString();
            AppsFlyerLib.access$12800((Context) contextRef.get(), "deeplinkAttribution", deeplinkJson);
        }
    }
}
