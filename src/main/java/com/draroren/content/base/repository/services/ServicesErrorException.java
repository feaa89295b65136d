package com.draroren.content.base.repository.services;

public class ServicesErrorException extends Exception {

    private final String code;

    public ServicesErrorException(String code, String message) {
        super(message);
        this.code = code;
    }

    public SERVICES_ERROR getErrorDetail() {
        return SERVICES_ERROR.getEnum(code);
    }
}
