/*
 * Calls NotifyServerWebSocket.hasText directly, with no server, to check how the config loads the
 * named processors and how notify.quickMode changes dispatch. ALL carries a command containing
 * every default name, so each TestProcessor matches it. The order of names in handled then shows
 * the order in which processors were offered the message.
 */
package org.mx.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.mx.notify.error.UserInterfaceWsNotifyErrorException;
import org.mx.notify.processor.NotifyServerWebSocket;
import org.mx.service.server.websocket.WsConnectKey;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class NotifyServerWebSocketTest {

    private static final String ALL = "{\"command\":\"signIn,signOut,heartBeat\"}";

    /**
     * This key only labels log lines; no real connection is behind it.
     */
    private final WsConnectKey connectKey = new WsConnectKey("test");

    @Test
    void startLoadsTheNamedProcessorsInOrderAndQuickModeOffOffersToAll() {
        // Set before the context starts, and cleared in finally so it cannot leak into other tests
        // in the same JVM.
        System.setProperty("notify.quickMode", "false");
        try (AnnotationConfigApplicationContext context = TestProcessor.start(TestProcessor.DEFAULT_NAMES)) {
            NotifyServerWebSocket webSocket = context.getBean(NotifyServerWebSocket.class);
            assertEquals("/notify", webSocket.getPath());
            webSocket.hasText(connectKey, ALL);
            // With quick mode off, the test expects every matching processor to get the message,
            // in DEFAULT_NAMES order.
            assertEquals(Arrays.asList(TestProcessor.DEFAULT_NAMES), new ArrayList<>(TestProcessor.handled));
        } finally {
            System.clearProperty("notify.quickMode");
        }
    }

    @Test
    void startFailsWhenANamedProcessorIsMissing() {
        // heartBeat has no bean here. The test expects the context refresh to fail, so every
        // configured processor name needs a bean.
        assertThrows(BeanCreationException.class, () -> TestProcessor.start("signIn", "signOut"));
    }

    @Test
    void quickModeStopsAtTheFirstSuccessOnlyAndBlankIsRefused() {
        try (AnnotationConfigApplicationContext context = TestProcessor.start(TestProcessor.DEFAULT_NAMES)) {
            NotifyServerWebSocket webSocket = context.getBean(NotifyServerWebSocket.class);
            // No property is set here, so the test expects quick mode to be on by default. Trace:
            // signIn matches but returns false, so dispatch goes on; signOut returns true and
            // dispatch stops; heartBeat is never offered. That gives [signIn, signOut].
            context.getBean("signIn", TestProcessor.class).result = false;
            webSocket.hasText(connectKey, ALL);
            assertEquals(Arrays.asList("signIn", "signOut"), new ArrayList<>(TestProcessor.handled));
            // The queue is static and still holds the earlier entries.
            TestProcessor.handled.clear();
            webSocket.hasText(connectKey, "<heartBeat/>");
            assertEquals(Arrays.asList("heartBeat"), new ArrayList<>(TestProcessor.handled));

            UserInterfaceWsNotifyErrorException ex = assertThrows(UserInterfaceWsNotifyErrorException.class,
                    () -> webSocket.hasText(connectKey, " "));
            assertEquals(180, ex.getErrorCode());
        }
    }
}
