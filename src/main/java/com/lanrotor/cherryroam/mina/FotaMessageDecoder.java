/*
 * Splits the accumulated inbound byte stream into messages. Each frame starts with a 4-byte
 * big-endian length, and a 4-byte command then selects one of three layouts. Diagnosis frames
 * become FotaDiagRsp, upgrade and other-query frames become FotaUpgradeRsp, and anything else is
 * read as a JSON body for G2Rsp. Decoded objects are written to the MINA decoder output.
 */
package com.lanrotor.cherryroam.mina;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lanrotor.cherryroam.mina.msg.FotaDiagRsp;
import com.lanrotor.cherryroam.mina.msg.FotaMsg;
import com.lanrotor.cherryroam.mina.msg.FotaUpgradeRsp;
import com.lanrotor.cherryroam.mina.msg.G2Rsp;
import com.lanrotor.cherryroam.util.FastJsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * @Description:数据包解码
 * @File:FotaMessageDecoder
 */
public class FotaMessageDecoder extends CumulativeProtocolDecoder {
    private final static String TAG = "FotaMessageDecoder";
    private final SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        boolean rt = false;
        Log.d(TAG, "doDecode() ,data:" + in.toString());

        // With fewer than 4 bytes the length field is incomplete, so false is returned and MINA
        // keeps the bytes for the next call.
        if (in.remaining() >= 4) {
            // The do-while(false) only provides a block that break can leave early.
            do {
                in.mark();
                int len = in.getInt();
                if (len < 0) {
                    discardInvalid(in, len);
                    break;
                }
                // The length counts its own 4 bytes, so a frame with len 40 needs 36 more bytes;
                // if they have not all arrived, the mark is restored and false waits for more
                // data.
                int remainLen = len - 4;
                if (remainLen > in.remaining()) {
                    in.reset();
                    break;
                }

                int cmd = in.getInt();
                if (FotaMsg.isDiagnosis(cmd)) {//Fota诊断数据包
                    long time = in.getLong();
                    int item = in.getInt();
                    // The diagnosis layout is length, cmd, 8-byte time, 4-byte item, text and
                    // 4-byte crc, so for len 40 the text is 40 - 24 = 16 bytes.
                    int dataLen = len - 4 - 8 - 4 - 8;
                    if (dataLen < 0) {
                        discardInvalid(in, len);
                        break;
                    }
                    byte[] dataTemp = new byte[dataLen];
                    in.get(dataTemp, 0, dataTemp.length);
                    String data = new String(dataTemp);
                    int crc = in.getInt();//不校验，直接跳过
                    FotaDiagRsp msg = FotaDiagRsp.getFactory(item, data);
                    if (msg != null) {
                        msg.setItem(item);
                        msg.setTime(time);
                        msg.setData(data);
                        out.write(msg);
                    }
                    Log.d(TAG, "合法Fota诊断数据包，item:" + item + ",time:" + time + "[" + mDataFormat.format(new Date(time)) + "],data:" + (msg == null ? "" : msg.getData()));
                } else if (FotaMsg.isUpgrade(cmd) || FotaMsg.isOtherQuery(cmd)) {//Fota升级响应数据包
                    // The upgrade layout is length, cmd, payload and 4-byte crc, so len 20 leaves
                    // 8 payload bytes.
                    int dataLen = len - 4 - 4 - 4;
                    if (dataLen < 0) {
                        discardInvalid(in, len);
                        break;
                    }
                    byte[] dataTemp = new byte[dataLen];
                    in.get(dataTemp, 0, dataTemp.length);
                    int crc = in.getInt();//不校验，直接跳过
                    FotaUpgradeRsp msg = FotaUpgradeRsp.getFactory(cmd, dataTemp);
                    out.write(msg);
                    Log.d(TAG, "合法Fota升级数据包，cmd:" + cmd + ",data:" + msg);
                } else {//旧的G2数据包
                    // Here len counts only the JSON body after the length field, which matches
                    // what the encoder writes for a G2Req, so the buffer is rewound to just past
                    // the length and must hold len more bytes.
                    in.reset();
                    in.getInt();
                    if (in.remaining() < len) {
                        in.reset();
                        break;
                    }
                    boolean getG2Msg = false;
                    if (in.remaining() >= len) {
                        byte[] dataTemp = new byte[len];
                        in.get(dataTemp, 0, dataTemp.length);
                        String data = new String(dataTemp);
                        JSONObject jData = FastJsonHelper.parseObject(data);
                        if (jData != null) {
                            G2Rsp msg = G2Rsp.getFactory(jData);
                            if (msg != null) {
                                out.write(msg);
                            }
                            getG2Msg = true;
                            Log.d(TAG, "合法G2数据包:" + data);
                        }
                    }
                    // When the body does not parse as JSON, len bytes are still read past from the
                    // frame start and no message is emitted.
                    if (!getG2Msg) {
                        in.reset();
                        byte[] dataTemp = new byte[len];
                        in.get(dataTemp, 0, dataTemp.length);
                        Log.d(TAG, "返回数据包不是21004，实际CMD：" + cmd);
                    }
                }

                // Returning true only while bytes remain makes MINA call again for the next frame;
                // when nothing is left, false ends this round.
                rt = in.remaining() > 0;
            } while (false);
        }

        return rt;
    }

    /**
     * Moves to the buffer limit, which drops every buffered byte, including any later frames.
     */
    private void discardInvalid(IoBuffer in, int len) {
        in.position(in.limit());
        Log.d(TAG, "数据包长度非法，丢弃数据，len:" + len);
    }
}
