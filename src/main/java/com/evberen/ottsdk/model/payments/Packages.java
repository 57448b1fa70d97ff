package com.evberen.ottsdk.model.payments;

/**
 * A package of the v1 package list.
 */
public class Packages {
}
