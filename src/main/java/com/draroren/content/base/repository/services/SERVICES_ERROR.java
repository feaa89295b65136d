package com.draroren.content.base.repository.services;

public enum SERVICES_ERROR {
    USER_NOT_FOUND("User.NOT_FOUND"),
    USER_WRONG_PASSWORD("User.WRONG_PASSWORD"),
    USER_ALREADY_USED_PASSWORD("User.ALREADY_USED_PASSWORD"),
    USER_ALREADY_EXISTS("User.ALREADY_EXISTS"),
    USER_INVALID_EMAIL("User.INVALID_EMAIL"),
    USER_INVALID_DDD("User.INVALID_DDD"),
    USER_INVALID_PHONE("User.INVALID_PHONE"),
    CONTENT_STATUS_INACTIVE("Content.STATUS_INACTIVE"),
    SUBSCRIPTION_DOES_NOT_EXISTS("Subscription.DOES_NOT_EXISTS"),
    SUBSCRIPTION_INVALID_PIN_CODE("Subscription.INVALID_PIN_CODE"),
    SUBSCRIPTION_MOVILE_PIN_CODE_SEND_ERROR("Subscription.MOVILE_PIN_CODE_SEND_ERROR"),
    SUBSCRIPTION_INVALID_PAYMENT_ID("Subscription.INVALID_PAYMENT_ID"),
    SUBSCRIPTION_STATUS_INACTIVE("Subscription.STATUS_INACTIVE"),
    SUBSCRIPTION_INVALID_CODE("Subscription.INVALID_CODE"),
    SUBSCRIPTION_INVALID_RECEIPT("Subscription.INVALID_RECEIPT"),
    TRANSACTION_SERVER_ERROR("Transaction.SERVER_ERROR"),
    UNABLE_SEND_MESSAGE("Subscription.UNABLE_SEND_MESSAGE"),
    UNKNOWN("");

    private final String code;

    SERVICES_ERROR(String code) {
        this.code = code;
    }

    public static SERVICES_ERROR getEnum(String code) {
        for (SERVICES_ERROR error : values()) {
            if (error.code.equals(code)) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
