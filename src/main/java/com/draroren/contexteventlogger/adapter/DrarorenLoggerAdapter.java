/*
 * Sends events to the app's backend through Repository and keeps unsent events in shared
 * preferences as a JSON list, so the next call sends them again. Each logEvent reads the stored
 * list, appends the new event stamped with the current date and the user token, and submits the
 * whole list. On success the stored list is reset to empty; on error only the new event is
 * appended back. The list helpers are synchronized on this adapter, so their read-modify-write
 * steps on the preference string run one at a time per adapter.
 */
package com.draroren.contexteventlogger.adapter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draroren.content.base.ContextInfo;
import com.draroren.contexteventlogger.model.Event;
import com.draroren.contexteventlogger.repository.EventLoggerSharedPrefs;
import com.draroren.contexteventlogger.repository.Repository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

public class DrarorenLoggerAdapter extends LoggerAdapter {

    private EventLoggerSharedPrefs mPrefs;

    /**
     * Set by logEvent and read only for the debug message when a send completes.
     */
    private String mType = "";

    /**
     * Success handler shared by every send; it clears the stored list whatever the Boolean result
     * is.
     */
    private Action1<Boolean> subscribeOnNext = new Action1<Boolean>() {
        @Override
        public void call(Boolean success) {
            clearSharedPrefs();
            if (isDebugMode()) {
                Log.d("TAG", "Event " + mType + "Handled " + success);
            }
        }
    };

    public DrarorenLoggerAdapter() {
        mPrefs = new EventLoggerSharedPrefs(ContextInfo.getInstance().getContext());
    }


    /**
     * Returns an empty list when nothing valid is stored or when reading or parsing throws.
     */
    private synchronized List<Event> getSharedPrefs() {
        try {
            Gson gson = new Gson();
            String prefsString = mPrefs.eventListJsonString().get();

            Type eventListType = new TypeToken<List<Event>>() {
            }.getType();
            List<Event> prefs = new ArrayList<>();
            if (gson.fromJson(prefsString, eventListType) != null) {
                prefs = gson.fromJson(prefsString, eventListType);
            }
            return prefs;
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    private synchronized void clearSharedPrefs() {
        List<Event> oldPrefs = new ArrayList<>();
        Gson gson = new Gson();
        // The empty list is stored as the JSON text of an empty array rather than removed, so the
        // stored value stays parseable as a list.
        String eventListString = gson.toJson(oldPrefs);
        mPrefs.eventListJsonString().remove();
        mPrefs.eventListJsonString().put(eventListString);
    }

    private synchronized void addToSharedPrefs(Event event) {
        List<Event> oldPrefs = getSharedPrefs();
        Gson gson = new Gson();
        oldPrefs.add(event);
        String eventListString = gson.toJson(oldPrefs);
        mPrefs.eventListJsonString().remove();
        mPrefs.eventListJsonString().put(eventListString);
    }

    @Override
    public void logEvent(String type) {
        logEvent(type, null);
    }

    // sends the new event together with any stored ones; on failure the new event is stored for a later retry
    @Override
    public synchronized void logEvent(final String type, JSONObject extraInfo) {
        mType = type;
        List<Event> eventList = getSharedPrefs();
        final Event newEvent = new Event(type, new Date(), extraInfo, getUserToken());
        eventList.add(newEvent);
        Repository.with().forEventLogger().addEvent(eventList).subscribe(subscribeOnNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isDebugMode()) {
                    Log.e("TAG", "Error while sending event " + type + " " + (throwable != null ? throwable.getMessage() : ""));
                }
                addToSharedPrefs(newEvent);
            }
        });
    }
}
