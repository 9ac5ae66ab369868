package com.lanrotor.cherryroam.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Frames FOTA and G2 messages with FotaMessageEncoder and FotaMessageDecoder (the decoder keeps
 * its per-connection state in the session).
 */
public class FotaMessageCodecFactory implements ProtocolCodecFactory {
    /**
     * The same encoder and decoder serve every session, so any per-connection decoding state has
     * to live in the session, not in decoder fields.
     */
    private final FotaMessageEncoder encoder = new FotaMessageEncoder();
    private final FotaMessageDecoder decoder = new FotaMessageDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
