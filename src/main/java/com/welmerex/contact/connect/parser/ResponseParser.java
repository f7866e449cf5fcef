package com.welmerex.contact.connect.parser;

import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.FhContactResponse;

public abstract interface ResponseParser
{
  /**
   * Turns a raw response string into a response object of clazz.
   */
  public abstract FhContactResponse parse(String src, Class clazz)
    throws ApiException;
}
