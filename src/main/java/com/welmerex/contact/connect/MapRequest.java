/*
 * Marks requests whose extra form parameters are sent as a multipart upload.
 */
package com.welmerex.contact.connect;

import java.util.Map;

public abstract interface MapRequest
  extends ApiRequest
{
  public abstract Map getFormParams();
}
