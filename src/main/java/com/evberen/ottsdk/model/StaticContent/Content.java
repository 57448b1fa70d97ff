package com.evberen.ottsdk.model.StaticContent;

/**
 * One content item of an FAQ entry (Query).
 */
public class Content {
}
