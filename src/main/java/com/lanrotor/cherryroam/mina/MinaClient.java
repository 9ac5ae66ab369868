/*
 * Keeps one MINA socket connection to a device and acts as its event handler, reporting through
 * EventBus. Each decoded message received is posted, and so are connect failures, idle timeouts
 * and caught exceptions. connect blocks until the attempt ends and stores the address on the
 * connector, and requestConnect reuses it when sendMessage finds the link down. The connector and
 * its codec chain are built once and kept until close disposes them.
 */
package com.lanrotor.cherryroam.mina;

import android.util.Log;

import com.lanrotor.cherryroam.mina.msg.FotaMsg;
import com.lanrotor.cherryroam.mina.msg.ProtocolPackReq;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaClient extends IoHandlerAdapter {

    private final static String TAG = "MinaClient";

    private ConnectFuture future;
    private SocketConnector connector;

    public MinaClient() {
        // Sets a JVM-wide property, so IPv4 addresses are preferred for every later lookup in the
        // process, not only for this client.
        System.setProperty("java.net.preferIPv6Addresses", "false");
    }


    /**
     * Synchronized so that two callers cannot swap the connector or future at the same time; the
     * calling thread blocks for up to the 5-second connect timeout.
     */
    public synchronized boolean connect(String addr, int port) {
        boolean rt = false;
        try {
            if (connector == null) {
                connector = new NioSocketConnector();
                connector.setConnectTimeoutMillis(5 * 1000);//5s超时
                connector.getFilterChain().addLast("FotaDiagCodec", new ProtocolCodecFilter(new FotaMessageCodecFactory()));
                connector.setHandler(this);//管理接口
            }

            // The session closes after 20 seconds with no incoming data; see sessionIdle.
            connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, 20);
            InetSocketAddress address = new InetSocketAddress(addr, port);
            // The address stays on the connector and later drives isG2Device and requestConnect.
            connector.setDefaultRemoteAddress((SocketAddress) address);
            future = connector.connect();

            future.awaitUninterruptibly();
            rt = isConnected();
            Throwable throwable = future.getException();
            if (throwable != null) {
                throwable.printStackTrace();
            }
            // Listeners get a Throwable for every failed attempt, using a new ConnectException
            // when MINA reports none.
            if (!rt) {
                if (throwable == null) {
                    throwable = new ConnectException("connnect cherryroam device failed");
                }
                EventBus.getDefault().post(throwable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d(TAG, "connect(ip=" + addr + ",port=" + port + ") status=" + rt + ",exception:" + future.getException());
        return rt;
    }

    /**
     * Compares the port of the last address given to connect with FotaMsg.PORT_G2, so it reflects
     * the last target even after the link drops, and it is false before any connect.
     */
    public boolean isG2Device() {
        InetSocketAddress defaultRemoteAddress = connector != null ? connector.getDefaultRemoteAddress() : null;
        int port = 0;
        if (defaultRemoteAddress != null) {
            port = defaultRemoteAddress.getPort();
        }
        return FotaMsg.PORT_G2 == port;
    }

    /**
     * True only when the future, the session and the session state all agree that the link is open
     * and not closing.
     */
    public boolean isConnected() {
        try {
            if (future != null) {
                IoSession session = getSession();
                return future.isConnected() && session != null && session.isConnected() && !session.isClosing();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reconnects to the last address first if the link is down; send failures are printed and
     * swallowed, so callers get no result.
     */
    public void sendMessage(ProtocolPackReq req) {
        try {
            if (!isConnected()) {
                requestConnect();
            }
            IoSession session = getSession();
            Log.d(TAG, "sendMsg(),session connect:" + session.isConnected() + ", session=" + session + ",req=" + req);
            if (session != null && session.isConnected() && !session.isClosing() && req != null) {
                session.write(req);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private IoSession getSession() {
        IoSession session = null;
        if (future != null && future.isConnected()) {
            session = future.getSession();
        }
        return session;
    }

    public void disconnect() {
        try {
            IoSession session = getSession();
            if (session != null) {
                session.close(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * After dispose the connector is cleared, so the next connect builds a fresh one with its
     * codec filter.
     */
    public void close() {
        try {
            disconnect();
            if (connector != null) {
                connector.dispose();
                connector = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //receive message inflow*****************************************************
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        Log.d(TAG, "messageReceived(), session=" + session + ",message=" + message);
        EventBus.getDefault().post(message);
    }

    /**
     * Fires after 20 seconds without reads; the session is closed and a RuntimeException is posted
     * so listeners learn the link went quiet.
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        if (session != null) {
            session.close(true);
        }
        EventBus.getDefault().post(new RuntimeException("sessionIdle"));
        Log.d(TAG, "sessionIdle(), session=" + session + ",IdleStatus=" + status);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        Log.d(TAG, "sessionOpened(), session=" + session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        Log.d(TAG, "sessionClosed(), session=" + session);
    }

    /**
     * Reuses the default remote address from the last connect, and returns false without trying if
     * connect was never called or close disposed the connector. The new future replaces the old
     * one even when the attempt fails.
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

            } catch (Throwable e) {
                System.out.println("重连服务器登录失败,5秒再连接一次:" + e.getMessage());
            }
        }
        return rt;
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        Log.d(TAG, "messageSent(), session=" + session + ",message=" + message);
    }

    /**
     * Each session error closes the session and is posted to EventBus, the same way a connect
     * failure is.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        Log.d(TAG, "exceptionCaught(), session=" + session + ",message=" + cause);
        cause.printStackTrace();
        session.close(true);
        EventBus.getDefault().post(cause);
    }

}
