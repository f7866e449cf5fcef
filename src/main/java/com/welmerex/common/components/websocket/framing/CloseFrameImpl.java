/*
 * Builds and parses WebSocket close frames whose payload is a two-byte big-endian code followed by
 * a UTF-8 reason. Frames built from a code and received frames both pass through setPayload, which
 * validates the code and then decodes the reason. Code 1005 stands for a payload too short to hold
 * a code.
 */
package com.welmerex.common.components.websocket.framing;

import com.welmerex.common.components.websocket.exceptions.InvalidDataException;
import com.welmerex.common.components.websocket.exceptions.InvalidFrameException;
import com.welmerex.common.components.websocket.util.CharsetUtils;

import java.nio.ByteBuffer;

public class CloseFrameImpl extends FrameBase
  implements CloseFrame
{
  static final ByteBuffer EMPTY_PAYLOAD = ByteBuffer.allocate(0);

  private int closeCode;
  private String reason;

  public CloseFrameImpl()
  {
    super(Opcode.CLOSING);
    setFin(true);
  }

  public CloseFrameImpl(int code) throws InvalidDataException {
    super(Opcode.CLOSING);
    setFin(true);
    setCodeAndReason(code, "");
  }

  public CloseFrameImpl(int code, String message) throws InvalidDataException {
    super(Opcode.CLOSING);
    setFin(true);
    setCodeAndReason(code, message);
  }

  /**
   * A null message counts as empty, and 1015 becomes 1005 and loses its reason. For 1005 the
   * fields are set with no payload, and a reason is refused. Other codes go through setPayload, so
   * refused codes such as 1006 throw here. Example: 1000 with "ok" gives bytes 03 E8 6F 6B.
   */
  private void setCodeAndReason(int code, String message) throws InvalidDataException {
    String reasonText = message;
    if (reasonText == null)
      reasonText = "";
    if (code == 1015) {
      code = 1005;
      reasonText = "";
    }
    if (code == 1005) {
      if (reasonText.length() > 0)
        throw new InvalidDataException(1002, "A close frame must have a closecode if it has a reason");
      this.closeCode = 1005;
      this.reason = reasonText;
    }
    else
    {
      byte[] reasonBytes = CharsetUtils.utf8Bytes(reasonText);
      ByteBuffer codeBuffer = ByteBuffer.allocate(4);
      codeBuffer.putInt(code);
      // keep only the two low-order bytes of the code
      codeBuffer.position(2);
      ByteBuffer payload = ByteBuffer.allocate(2 + reasonBytes.length);
      payload.put(codeBuffer);
      payload.put(reasonBytes);
      payload.rewind();
      setPayload(payload);
    }
  }

  /**
   * Copies the first two bytes into the low half of a zeroed int buffer so they read as unsigned:
   * FF FF gives 65535, not -1, and is then refused. mark and reset keep the position for
   * parseReason.
   */
  private void validateCloseCode() throws InvalidFrameException {
    this.closeCode = 1005;
    ByteBuffer payload = super.getPayloadData();
    payload.mark();
    if (payload.remaining() >= 2) {
      ByteBuffer codeBuffer = ByteBuffer.allocate(4);
      codeBuffer.position(2);
      codeBuffer.putShort(payload.getShort());
      codeBuffer.position(0);
      this.closeCode = codeBuffer.getInt();
      if ((this.closeCode == 1006) || (this.closeCode == 1015) || (this.closeCode == 1005) || (this.closeCode > 4999) || (this.closeCode < 1000) || (this.closeCode == 1004)) {
        throw new InvalidFrameException("closecode must not be sent over the wire: " + this.closeCode);
      }
    }
    payload.reset();
  }

  /**
   * Skips the two code bytes and restores the position in finally, so later readers still see the
   * whole payload.
   */
  private void parseReason() throws InvalidDataException {
    if (this.closeCode == 1005)
      this.reason = CharsetUtils.stringUtf8(super.getPayloadData());
    else {
      ByteBuffer payload = super.getPayloadData();
      int i = payload.position();
      try {
        payload.position(payload.position() + 2);
        this.reason = CharsetUtils.stringUtf8(payload);
      } catch (IllegalArgumentException e) {
        throw new InvalidFrameException(e);
      } finally {
        payload.position(i);
      }
    }
  }

  @Override
  public int getCloseCode()
  {
    return this.closeCode;
  }

  /**
   * Order matters: parseReason reads closeCode, which validateCloseCode sets.
   */
  @Override
  public void setPayload(ByteBuffer payload) throws InvalidDataException {
    super.setPayload(payload);
    validateCloseCode();
    parseReason();
  }

  @Override
  public String getMessage()
  {
    return this.reason;
  }

  /**
   * With code 1005, even a stray single received byte is hidden.
   */
  @Override
  public ByteBuffer getPayloadData()
  {
    return this.closeCode == 1005 ? EMPTY_PAYLOAD : super.getPayloadData();
  }

  @Override
  public String toString()
  {
    return super.toString() + "code: " + this.closeCode;
  }
}
