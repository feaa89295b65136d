/*
 * Builds one composite event logger that forwards to Firebase, Facebook and DrarorenLoggerAdapter.
 * It installs that logger as the adapter of the shared events manager in ContextInfo. The private
 * constructor leaves the static initialize method as the only entry point.
 */
package br.com.draroren.banca.custom;

import android.app.Application;

import com.draroren.content.base.ContextInfo;
import com.draroren.contexteventlogger.adapter.FacebookLoggerAdapter;
import com.draroren.contexteventlogger.adapter.FirebaseLoggerAdapter;
import com.draroren.contexteventlogger.adapter.MultipleLoggerAdapter;
import com.draroren.contexteventlogger.adapter.DrarorenLoggerAdapter;

public class LoggerPolicy {

    private LoggerPolicy() {
        // sealed constructor
    }

    public static void initialize(Application application) {
        // Adapters are added in this order, and each is registered once per call to initialize.
        MultipleLoggerAdapter eventsAdapter = new MultipleLoggerAdapter();
        eventsAdapter.addLogger(new FirebaseLoggerAdapter(application));
        eventsAdapter.addLogger(new FacebookLoggerAdapter(application));
        eventsAdapter.addLogger(new DrarorenLoggerAdapter());
        ContextInfo.getInstance().getEventsManager().initialize(eventsAdapter);
    }

}
