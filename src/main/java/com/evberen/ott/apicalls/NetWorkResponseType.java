/*
 * Enum naming two network response kinds, ConfigDataResponse and ActivatePackages.
 */
package com.evberen.ott.apicalls;

public enum NetWorkResponseType {
    ConfigDataResponse,ActivatePackages;
}
