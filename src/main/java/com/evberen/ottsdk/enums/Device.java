/*
 * Maps each device kind to a fixed numeric string code, which getValue() reads back.
 */
package com.evberen.ottsdk.enums;

public enum Device {

    MOBILE("11"), ANDROIDTV("43"), SCOPE("57"),FIRETV("40"),ANDROIDTAB("83"),PATCHWALLTV("84"),YMP("37"),LEBARA("69"),;
    String value;

    Device(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
