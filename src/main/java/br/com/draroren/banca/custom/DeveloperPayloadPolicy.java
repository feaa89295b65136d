package br.com.draroren.banca.custom;

import com.google.gson.Gson;

public class DeveloperPayloadPolicy {

    public static String getDeveloperPayload() {
        Gson gson = new Gson();
        return gson.toJson(new DeveloperPayload());
    }
}
