/*
 * Exposes a close frame's numeric close code and its text reason.
 */
package com.welmerex.common.components.websocket.framing;

public abstract interface CloseFrame extends Framedata
{
  public abstract int getCloseCode();

  public abstract String getMessage();
}
