/*
 * Read-only view of a WebSocket frame (final-fragment flag, masking flag, opcode, payload buffer)
 * plus the six frame opcodes.
 */
package com.welmerex.common.components.websocket.framing;

import java.nio.ByteBuffer;

public abstract interface Framedata
{
  public abstract boolean isFin();

  public abstract boolean isTransferMasked();

  public abstract Opcode getOpcode();

  public abstract ByteBuffer getPayloadData();

  public static enum Opcode
  {
    CONTINUOUS,  TEXT,  BINARY,  PING,  PONG,  CLOSING;

    private Opcode()
    {
    }
  }
}
