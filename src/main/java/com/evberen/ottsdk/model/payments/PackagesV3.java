package com.evberen.ottsdk.model.payments;

/**
 * Packages to change to from the current package (upgrade or downgrade).
 */
public class PackagesV3 {
}
