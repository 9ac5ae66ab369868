/*
 * Runs blocking request-reply exchanges with a device over a single MINA socket: sendMessage
 * writes a request, then waits for the next decoded message on the same session. The connector
 * uses read operations rather than a handler, so replies queue up for session.read. Results come
 * back as plain Objects, either the reply or a Throwable describing the failure, so callers must
 * check which one they got.
 */
package com.lanrotor.cherryroam.mina;

import android.util.Log;

import com.lanrotor.cherryroam.mina.msg.ProtocolPackReq;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaSyncClient {
    private final static String TAG = "MinaSyncClient";

    private ConnectFuture future;
    private SocketConnector connector;

    public MinaSyncClient() {
        System.setProperty("java.net.preferIPv6Addresses", "false");
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(10 * 1000);//10s超时
        connector.getFilterChain().addLast("FotaDiagCodec", new ProtocolCodecFilter(new FotaMessageCodecFactory()));
        connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, 10);
        connector.getSessionConfig().setKeepAlive(true);
        // session.read(), which sendMessage relies on, requires this setting.
        connector.getSessionConfig().setUseReadOperation(true);

    }

    private void setDefaultAddress(String addr, int port) {
        InetSocketAddress address = new InetSocketAddress(addr, port);
        connector.setDefaultRemoteAddress((SocketAddress) address);
    }

    /**
     * Blocks for up to the 10-second connect timeout; the address is kept for requestConnect.
     */
    public synchronized boolean connect(String ip, int port) {
        setDefaultAddress(ip, port);
        this.future = connector.connect();
        this.future.awaitUninterruptibly();
        boolean rt = this.future.isConnected();
        // Connection failures are only printed, and the method returns false rather than throwing.
        Throwable exception = future.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
        Log.d(TAG, "connect(ip=" + ip + ",port=" + port + ") status=" + rt + ",exception:" + future.getException());
        return rt;
    }

    public boolean isConnected() {
        boolean isCon = false;
        if (future != null) {
            IoSession session = this.getSession();
            isCon = future.isConnected() && session != null && session.isConnected() && !session.isClosing();
        }
        return isCon;
    }

    public Object sendMessage(ProtocolPackReq req) {
        // The default waits 12000 ms for the write and again for the reply, so one call can block
        // for about 24 seconds.
        return sendMessage(req, 12000L);
    }

    /**
     * Returns null only when req is null. Otherwise it returns the reply or a Throwable: the write
     * or read exception, a SocketTimeoutException, or a ConnectException when no link could be
     * made.
     */
    public Object sendMessage(ProtocolPackReq req, long millTimeout) {
        Object result = null;
        if (req != null) {
            boolean isConnected = isConnected();
            if (!isConnected) {
                isConnected = requestConnect();
            }
            if (isConnected) {
                IoSession session = getSession();
                Log.d(TAG, "sendMessage(),session connect:" + session.isConnected() + ", session=" + session + ",req=" + req);
                if (session != null && session.isConnected()) {
                    WriteFuture write = session.write(req);
                    write.awaitUninterruptibly(millTimeout);

                    Throwable exception = write.getException();
                    if (exception != null) {
                        result = write.getException();
                    } else {
                        // The read takes the next message queued on the session, so replies pair
                        // with requests only by order.
                        ReadFuture readFuture = session.read();
                        if (readFuture.awaitUninterruptibly(millTimeout)) {
                            result = readFuture.getMessage();
                        } else {
                            exception = readFuture.getException();
                            result = exception != null ? exception : new SocketTimeoutException();
                            // The read left waiting would take the next reply, so the link starts anew.
                            session.close(true);
                        }
                    }
                } else {
                    result = new ConnectException("session failed");
                }
            } else {
                // requestConnect failed, so no request was sent.
                result = new ConnectException("connected failed");
            }
        }

        return result;
    }

    private IoSession getSession() {
        IoSession session = null;
        if (future != null && future.isConnected()) {
            session = future.getSession();
        }
        return session;
    }

    /**
     * Reconnects to the address set by the last connect; returns false if the attempt throws or
     * yields no open session.
     */
    private boolean requestConnect() {
        boolean rt = false;
        if (connector != null) {
            try {
                ConnectFuture connect = connector.connect();
                connect.awaitUninterruptibly();
                this.future = connect;
                IoSession session = this.future.getSession();
                rt = session != null && session.isConnected();
                if (rt) {
                    System.out.println("断线重连[" + (connector.getDefaultRemoteAddress().getHostName() + ":" + connector.getDefaultRemoteAddress().getPort()) + "]成功");
                }

            } catch (Exception e) {
                System.out.println("重连服务器登录失败,5秒再连接一次:" + e.getMessage());
            }
        }
        return rt;
    }


    public void disconnect() {
        IoSession session = getSession();
        if (session != null) {
            session.close(true);
            // Waits at most 10 ms for the close to finish.
            session.getCloseFuture().awaitUninterruptibly(10);
        }
    }

    public void close() {
        disconnect();
        if (connector != null) {
            connector.dispose();
            connector = null;
        }
    }
}
