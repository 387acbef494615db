/*
 * Runs a real WsServer over the three default TestProcessors and connects a WebSocket client to
 * /notify. It checks, through the TestProcessor.handled queue, that JSON and XML messages reach
 * the matching processor in the order sent. A latch released in onStart holds the client back
 * until the server is listening.
 */
package org.mx.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.Test;
import org.mx.service.server.websocket.WsLifeCircleMonitor;
import org.mx.service.server.websocket.WsServer;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class NotifyServerStartTest {

    @Test
    void clientMessagesReachTheirProcessors() throws Exception {
        try (AnnotationConfigApplicationContext context = TestProcessor.start(TestProcessor.DEFAULT_NAMES)) {
            CountDownLatch started = new CountDownLatch(1);
            // Port 0 lets the system pick a free port. After binding, getPort reports the port
            // actually chosen.
            WsServer server = new WsServer(0, context.getBeansOfType(WsLifeCircleMonitor.class).values()) {
                @Override
                public void onStart() {
                    // This replaces the stub's logging. Its only job is to signal that the socket
                    // is bound, so the port read on the next lines is real.
                    started.countDown();
                }
            };
            server.start();
            assertTrue(started.await(10, TimeUnit.SECONDS));
            // The callbacks are empty because results are checked on the server side, through the
            // queue, not through replies.
            WebSocketClient client = new WebSocketClient(new URI("ws://localhost:" + server.getPort() + "/notify")) {
                public void onOpen(ServerHandshake handshake) {}
                public void onMessage(String message) {}
                public void onClose(int code, String reason, boolean remote) {}
                public void onError(Exception ex) {}
            };
            assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
            client.send("{\"command\":\"signIn\"}");
            // Messages are handled on the server's thread, so poll waits up to 10 seconds. On
            // timeout it returns null and the assertion fails.
            assertEquals("signIn", TestProcessor.handled.poll(10, TimeUnit.SECONDS));
            client.send("<heartBeat/>");
            assertEquals("heartBeat", TestProcessor.handled.poll(10, TimeUnit.SECONDS));
            // An empty message between two valid ones. The next poll still gives signOut, so the
            // empty message added nothing to the queue, and isOpen shows the connection survived
            // it.
            client.send("");
            client.send("{\"command\":\"signOut\"}");
            assertEquals("signOut", TestProcessor.handled.poll(10, TimeUnit.SECONDS));
            assertTrue(client.isOpen());
            // The server is stopped explicitly, because closing the context at the end of the try
            // block does not stop it.
            server.stop();
        }
    }
}
