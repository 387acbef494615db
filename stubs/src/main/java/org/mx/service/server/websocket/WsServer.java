/*
 * Routes each connection by its request path, with any query cut off, to the first monitor whose
 * path matches exactly, and then hands that monitor its text messages; a connection with no match
 * is closed with a policy error.
 */
package org.mx.service.server.websocket;

import java.net.InetSocketAddress;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.mx.error.UserInterfaceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's WebSocket server: binds each connection by its request path to the
 * WsLifeCircleMonitor bound to that path and hands it each text message.
 */
public class WsServer extends WebSocketServer {

    private static final Logger logger = LoggerFactory.getLogger(WsServer.class);

    private Collection<WsLifeCircleMonitor> monitors;

    public WsServer(int port, Collection<WsLifeCircleMonitor> monitors) {
        super(new InetSocketAddress(port));
        this.monitors = monitors;
    }

    @Override
    public void onStart() {
        if (logger.isInfoEnabled()) {
            logger.info(String.format("WebSocket server listens on port %d.", getPort()));
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor().split("\\?")[0];
        for (WsLifeCircleMonitor monitor : monitors) {
            if (monitor.getPath().equals(path)) {
                WsConnectKey connectKey = new WsConnectKey(path + "@" + conn.getRemoteSocketAddress());
                conn.setAttachment(new SimpleEntry<>(connectKey, monitor));
                return;
            }
        }
        conn.close(CloseFrame.POLICY_VALIDATION, String.format("No monitor for path '%s'.", path));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Map.Entry<WsConnectKey, WsLifeCircleMonitor> binding = conn.getAttachment();
        try {
            binding.getValue().hasText(binding.getKey(), message);
        } catch (UserInterfaceException ex) {
            if (logger.isErrorEnabled()) {
                logger.error(String.format("Message from %s refused, error %d: %s", binding.getKey(),
                        ex.getErrorCode(), ex.getMessage()));
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        logger.error(String.format("WebSocket error on %s.", conn), ex);
    }
}
