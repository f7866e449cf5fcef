/*
 * Turns a raw response body into a FhContactResponse, or throws ApiException.
 */
package com.welmerex.contact.connect;

public abstract interface ResponseParser {

  public abstract FhContactResponse parse(String src)
    throws ApiException;
}
