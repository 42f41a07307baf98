/*
 * Enum of the two HTTP verbs, GET and POST, that a request can be sent with.
 */
package com.lanlelor.android.service;

public enum RequestMethod {
    GET, POST
}
