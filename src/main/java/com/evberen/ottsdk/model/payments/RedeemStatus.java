package com.evberen.ottsdk.model.payments;

/**
 * Result of applying a voucher.
 */
public class RedeemStatus {
}
