/*
 * Contract for requests that serialize themselves into an outgoing IoBuffer.
 */
package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

public interface ProtocolPackReq {
	public void write(IoBuffer buffer);
}
