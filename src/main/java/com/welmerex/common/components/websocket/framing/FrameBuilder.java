/*
 * Adds setters for a frame's opcode, payload, final-fragment flag and masking flag; setPayload may
 * reject data with InvalidDataException.
 */
package com.welmerex.common.components.websocket.framing;

import com.welmerex.common.components.websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

public abstract interface FrameBuilder extends Framedata
{
  public abstract void setOpcode(Opcode opcode);

  public abstract void setPayload(ByteBuffer payload)
    throws InvalidDataException;

  public abstract void setFin(boolean fin);

  public abstract void setTransferMasked(boolean masked);
}
