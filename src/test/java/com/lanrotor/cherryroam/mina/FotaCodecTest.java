package com.lanrotor.cherryroam.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkRsp;
import com.lanrotor.cherryroam.mina.msg.FotaMsg;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FotaCodecTest {
    private final ProtocolCodecSession session = new ProtocolCodecSession();

    @Test
    public void encoderFramesARequestWithLengthAndCommand() throws Exception {
        new FotaMessageCodecFactory().getEncoder(session).encode(session, new FotaDiagNetworkReq(), session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        assertEquals(12, frame.remaining());
        assertEquals(12, frame.getInt());
        assertEquals(FotaMsg.CMD_REQ_NETWORK_STATUS, frame.getInt());
        assertEquals(12, frame.getInt());
    }

    @Test
    public void decoderReadsDiagnosisAndG2Frames() throws Exception {
        byte[] data = "CSQ=21;COPS=46000;SYSMOD=LTE".getBytes("UTF-8");
        byte[] g2 = "{\"code\":2,\"data\":\"{\\\"loginStatus\\\":2,\\\"batteryLevel\\\":80}\"}".getBytes("UTF-8");
        IoBuffer in = IoBuffer.allocate(256);
        in.putInt(24 + data.length).putInt(0x520C).putLong(1700000000000L).putInt(4007).put(data).putInt(0);
        in.putInt(g2.length).put(g2).flip();
        new FotaMessageCodecFactory().getDecoder(session).decode(session, in, session.getDecoderOutput());

        Object diag = session.getDecoderOutputQueue().poll();
        assertTrue(diag instanceof FotaDiagNetworkRsp);
        assertEquals(4007, ((FotaDiagNetworkRsp) diag).getItem());
        assertEquals("21", ((FotaDiagNetworkRsp) diag).getCSQ());
        assertEquals("LTE", ((FotaDiagNetworkRsp) diag).getSYSMOD());
        Object info = session.getDecoderOutputQueue().poll();
        assertTrue(info instanceof G2DeviceInfoRsp);
        assertEquals(2, ((G2DeviceInfoRsp) info).getLoginStatus());
        assertEquals(80, ((G2DeviceInfoRsp) info).getBatteryLevel());
    }
}
