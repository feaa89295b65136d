package com.draroren.contexteventlogger.api;

import com.draroren.contexteventlogger.repository.payload.EventLoggerResponsePayload;
import com.draroren.contexteventlogger.repository.payload.EventsLoggerPayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EventLoggerServices {
    /**
     * The mapping from the EventLogger service Retrofit interface,
     * @param app Given application identifier
     * @param device Given user's device identifier
     * @param lang Given user's language
     * @param payload the events payload
     * @return Wraps the event logger response status
     */
    @POST("{app}/{device}/{lang}/events/save")
    Call<EventLoggerResponsePayload> sync(
            @Path("app") String app,
            @Path("device") String device,
            @Path("lang") String lang,
            @Body EventsLoggerPayload payload);
}
