/*
 * Tests the FOTA MINA codec through a ProtocolCodecSession, which collects encoder and decoder
 * output in queues instead of writing to a socket. Encoded requests are framed as ints starting
 * with the frame length and command. The decoder reads two kinds of frame from one buffer.
 * Diagnosis frames carry a length, command, timestamp, item and key=value text. G2 frames are a
 * length and then JSON whose data field is itself JSON text. Other tests check that the login
 * password stays out of the log, that frames split across reads are put back together, and that
 * MinaSyncClient matches a reply to its own request after an earlier one timed out.
 */
package com.lanrotor.cherryroam.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrotor.cherryroam.AppHost;
import com.lanrotor.cherryroam.mina.msg.FotaDiagDeviceReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagLocationReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagLocationRsp;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkReq;
import com.lanrotor.cherryroam.mina.msg.FotaDiagNetworkRsp;
import com.lanrotor.cherryroam.mina.msg.FotaMsg;
import com.lanrotor.cherryroam.mina.msg.G2DeviceInfoRsp;
import com.lanrotor.cherryroam.mina.msg.G2LoginReq;
import com.lanrotor.cherryroam.stubserver.DeviceStandIn;

import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FotaCodecTest {
    /**
     * Shared by the encoder and decoder in each test; its output queues hold what they write.
     */
    private final ProtocolCodecSession session = new ProtocolCodecSession();

    @Test
    public void encoderFramesARequestWithLengthAndCommand() throws Exception {
        new FotaMessageCodecFactory().getEncoder(session).encode(session, new FotaDiagNetworkReq(), session.getEncoderOutput());
        IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
        // A bare request is three ints, 12 bytes, read back in order below.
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
        // A diagnosis frame: its length, 24 plus the text length, covers the 4-byte length, the
        // 4-byte command, an 8-byte timestamp, a 4-byte item, the text and a closing 4-byte int
        // (4+4+8+4+4 = 24).
        in.putInt(24 + data.length).putInt(0x520C).putLong(1700000000000L).putInt(4007).put(data).putInt(0);
        // A G2 frame follows in the same buffer, as a length and that many JSON bytes; flip makes
        // both frames readable from the start.
        in.putInt(g2.length).put(g2).flip();
        new FotaMessageCodecFactory().getDecoder(session).decode(session, in, session.getDecoderOutput());

        // The queue holds decoded messages in input order, so the diagnosis reply comes before the
        // G2 one.
        Object diag = session.getDecoderOutputQueue().poll();
        assertTrue(diag instanceof FotaDiagNetworkRsp);
        assertEquals(4007, ((FotaDiagNetworkRsp) diag).getItem());
        // CSQ and SYSMOD are taken from the semicolon-separated key=value pairs of the text.
        assertEquals("21", ((FotaDiagNetworkRsp) diag).getCSQ());
        assertEquals("LTE", ((FotaDiagNetworkRsp) diag).getSYSMOD());
        Object info = session.getDecoderOutputQueue().poll();
        assertTrue(info instanceof G2DeviceInfoRsp);
        // loginStatus and batteryLevel are taken from the inner JSON text in the data field.
        assertEquals(2, ((G2DeviceInfoRsp) info).getLoginStatus());
        assertEquals(80, ((G2DeviceInfoRsp) info).getBatteryLevel());
    }

    @Test
    public void encoderLeavesTheLoginPasswordOutOfTheLog() throws Exception {
        new FotaMessageCodecFactory().getEncoder(session).encode(session, new G2LoginReq("anna", "secret1", "86", "tok"), session.getEncoderOutput());
        // The request is still encoded once; only the log output is checked for the password.
        assertEquals(1, session.getEncoderOutputQueue().size());
        // ShadowLog holds everything logged through android.util.Log during the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret1"));
        }
    }

    @Test
    public void decoderWaitsForTheRestOfFramesSplitByTcp() throws Exception {
        // a socket session keeps what one read leaves for the next
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true, SocketAddress.class, IoSessionConfig.class, Object.class));
        // The session above is marked as a socket transport with fragmentation (fourth argument
        // true), which makes this decoder keep leftover bytes between decode calls.
        ProtocolDecoder decoder = new FotaMessageCodecFactory().getDecoder(session);
        byte[] g2 = "{\"code\":2,\"data\":\"{\\\"batteryLevel\\\":80}\"}".getBytes("UTF-8");
        // Two identical G2 frames back to back, each 4 bytes of length followed by the JSON.
        IoBuffer stream = IoBuffer.allocate(2 * (4 + g2.length));
        stream.putInt(g2.length).put(g2).putInt(g2.length).put(g2).flip();
        // the first read ends 2 bytes short of the first frame, the second 2 bytes into the next frame's length
        for (int cut : new int[] {2 + g2.length, 4 + g2.length + 2, stream.limit()}) {
            // Cuts are absolute offsets. With a JSON length of n, the reads cover [0, n+2), [n+2,
            // n+6) and [n+6, end), so neither of the first two ends on a frame boundary. getSlice
            // takes cut minus position bytes and advances the position, so each read starts where
            // the last one ended.
            IoBuffer read = stream.getSlice(cut - stream.position());
            decoder.decode(session, read, session.getDecoderOutput());
        }
        // Both messages decode only if the partial bytes were kept across all three calls.
        assertEquals(2, session.getDecoderOutputQueue().size());
        for (Object info : session.getDecoderOutputQueue()) {
            assertEquals(80, ((G2DeviceInfoRsp) info).getBatteryLevel());
        }
    }

    @Test
    public void syncClientGetsTheReplyToItsOwnRequestAfterATimeout() throws Exception {
        AppHost.startServers();
        MinaSyncClient client = new MinaSyncClient();
        try {
            assertTrue(client.connect("127.0.0.1", DeviceStandIn.PORT_FOTA));
            // the device leaves the status request unanswered
            assertTrue(client.sendMessage(new FotaDiagDeviceReq(), 500) instanceof SocketTimeoutException);
            // If the late reply to the earlier request were taken as this one's, the result would
            // not be a FotaDiagLocationRsp.
            Object location = client.sendMessage(new FotaDiagLocationReq(), 5000);
            assertTrue(String.valueOf(location), location instanceof FotaDiagLocationRsp);
        } finally {
            // Closes the connection even when an assertion fails.
            client.close();
        }
    }
}
