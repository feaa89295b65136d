package br.com.draroren.banca.custom;

public class DeveloperPayload {

    private final String environment;

    public DeveloperPayload() {
        environment = "apps";
    }
}
