package com.lanrotor.cherryroam.mina.msg;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * A FOTA request: the body starts with the 4-byte command code; subclasses append their payload.
 */
public class FotaReq implements ProtocolPackReq {
    private int cmd;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * Writes only the 4-byte command code; an override must call this first so the code stays at
     * the head of the body.
     */
    @Override
    public void write(IoBuffer buffer) {
        buffer.putInt(cmd);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [cmd=" + cmd + "]";
    }
}
