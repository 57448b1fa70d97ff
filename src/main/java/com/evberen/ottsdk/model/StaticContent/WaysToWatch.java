package com.evberen.ottsdk.model.StaticContent;

/**
 * The ways_to_watch part of the static content.
 */
public class WaysToWatch {
}
