/*
 * Frames each ProtocolPackReq as length-prefixed bytes for the socket; any other object is
 * ignored.
 */
package com.lanrotor.cherryroam.mina;

import android.util.Log;

import com.lanrotor.cherryroam.mina.msg.G2Req;
import com.lanrotor.cherryroam.mina.msg.ProtocolPackReq;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * @Description:数据包编码
 * @File:FotaMessageEncoder
 */
public class FotaMessageEncoder extends ProtocolEncoderAdapter {
    private final static String TAG = "FotaMessageEncoder";

    @Override
    public void encode(IoSession session, Object data, ProtocolEncoderOutput out) throws Exception {
        if (data instanceof ProtocolPackReq) {
            ProtocolPackReq req = (ProtocolPackReq) data;
            IoBuffer tmp = IoBuffer.allocate(128);
            // Auto-expand lets req.write add any amount of data beyond the initial 128 bytes.
            tmp.setAutoExpand(true).setAutoShrink(true);
            req.write(tmp);
            tmp.flip();
            boolean isG2Req = data instanceof G2Req;
            // A non-G2 frame is the length, the body, then the length again in the trailing 4
            // bytes, so the length counts the whole frame: a 20-byte body gives 28. A G2Req frame
            // has no trailer, and its length counts only the body.
            int totalLen = tmp.limit() + 4 + 4;
            if (isG2Req) {
                totalLen = tmp.limit();
            }
            IoBuffer buf = IoBuffer.allocate(256);
            buf.setAutoExpand(true);
            buf.putInt(totalLen);
            buf.put(tmp);

            if (!isG2Req) {
                buf.putInt(totalLen);
            }
            tmp.free();
            buf.flip();

            out.write(buf);
            out.flush();
            buf.free();
            Log.d(TAG, "ProtocolPackReq() ,data=" + req);
        }
    }
}
