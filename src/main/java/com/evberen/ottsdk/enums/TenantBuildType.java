/*
 * Maps each tenant and build stage to a fixed three-digit string code, which getValue() returns.
 * Every code listed here is distinct.
 */
package com.evberen.ottsdk.enums;

public enum TenantBuildType {

    /**
     * The codes are strings, so leading zeros such as the one in 010 are kept. Compare them as
     * strings, not as numbers, or the zeros are lost.
     */
    VIUSASA_LIVE("010"), VIUSASA_BETA("011"), VIUSASA_UAT("012"), VIUSASA_MASTER("013"),
    TSAT_LIVE("020"), TSAT_BETA("021"), TSAT_BETA_76("022"), TSAT_BETA_73("023"),
    AASTHA_LIVE("030"), AASTHA_BETA("031"), AASTHA_UAT("032"), AASTHA_MASTER("033"),
    VIEWLIST_LIVE("040"), VIEWLIST_BETA("041"), VIEWLIST_UAT("042"), VIEWLIST_MASTER("043"),
    SEVENSTAR_LIVE("050"), SEVENSTAR_UAT("051"), SEVENSTAR_MASTER("052"), SEVENSTAR_BETA("053"),
    DIALOG_LIVE("060"), DIALOG_BETA("061"),
    TELEUP_BRAZIL_LIVE("070"), TELEUP_BRAZIL_UAT("071"), TELEUP_BRAZIL_BETA("072"),
    LYNKTELECOM_LIVE("080"), LYNKTELECOM_BETA("081"), LYNKTELECOM_UAT("082"),
    CINESOFTMEDIA_LIVE("090"), CINESOFTMEDIA_BETA("091"), CINESOFTMEDIA_UAT("092"),
    USTVNOW_LIVE("100"), USTVNOW_BETA("101"), USTVNOW_UAT("102"),
    MOBITEL_LIVE("110"), MOBITEL_UAT("111"),MOBITEL_BETA("112"),
    FRNDLYTV_LIVE("210"),FRNDLYTV_BETA("212"),FRNDLYTV_BETA2("213"),
    /**
     * The SCOPE constants are not declared in code order (300, 302, 301), so the order of
     * ordinal() and values() differs from the order of the codes.
     */
    SCOPE_BETA("300"),SCOPE_UAT("302"),SCOPE_LIVE("301"),SCOPE_PRE_PROD("303"),SCOPE_TEMP("304"),SCOPE_ALPHA("305"),SCOPE_IPTV_BETA("310"),SCOPE_IPTV_UAT("311");

    String value;

    TenantBuildType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
