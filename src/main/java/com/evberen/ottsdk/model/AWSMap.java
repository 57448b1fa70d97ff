package com.evberen.ottsdk.model;

/**
 * Temporary upload credentials, the "map" object of the aws/credentials response.
 */
public class AWSMap {
}
