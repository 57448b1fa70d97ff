package com.evberen.ottsdk.model.user;

/**
 * TV guide data for the TV (static guide) API.
 */
public class EPGForTV {
}
