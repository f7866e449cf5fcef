package com.welmerex.common.components.websocket.framing;

import com.welmerex.common.components.websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

/**
 * A websocket frame: its opcode, whether it ends a message (fin), whether it is masked, and its
 * payload.
 */
public class FrameBase implements FrameBuilder {
	private static final ByteBuffer NO_PAYLOAD = ByteBuffer.allocate(0);

	protected boolean fin;
	protected Opcode optcode;
	private ByteBuffer unmaskedpayload = NO_PAYLOAD;
	protected boolean transferemasked;

	public FrameBase(Opcode op) {
		this.optcode = op;
	}

	/** A copy of another frame, payload included. */
	public FrameBase(Framedata f) {
		this.fin = f.isFin();
		this.optcode = f.getOpcode();
		this.unmaskedpayload = f.getPayloadData();
		this.transferemasked = f.isTransferMasked();
	}

	@Override
	public boolean isFin() {
		return fin;
	}

	@Override
	public boolean isTransferMasked() {
		return transferemasked;
	}

	@Override
	public Opcode getOpcode() {
		return optcode;
	}

	@Override
	public ByteBuffer getPayloadData() {
		return unmaskedpayload;
	}

	@Override
	public void setOpcode(Opcode opcode) {
		this.optcode = opcode;
	}

	@Override
	public void setPayload(ByteBuffer payload) throws InvalidDataException {
		this.unmaskedpayload = payload == null ? NO_PAYLOAD : payload;
	}

	@Override
	public void setFin(boolean fin) {
		this.fin = fin;
	}

	@Override
	public void setTransferMasked(boolean masked) {
		this.transferemasked = masked;
	}

	@Override
	public String toString() {
		return "Framedata{ optcode:" + optcode + ", fin:" + fin + ", payloadlength:"
				+ unmaskedpayload.remaining() + "}";
	}
}
