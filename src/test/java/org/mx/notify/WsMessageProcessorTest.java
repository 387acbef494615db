/*
 * Calls process(connectKey, String) directly on one TestProcessor named signIn. It checks that
 * text is classified as JSON or XML and that the outcome is SKIPED when nothing matches. The
 * outcome is FAIL when parsing fails or the handler returns false.
 */
package org.mx.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mx.notify.processor.WsMessageProcessor.ProcessedState.FAIL;
import static org.mx.notify.processor.WsMessageProcessor.ProcessedState.SKIPED;
import static org.mx.notify.processor.WsMessageProcessor.ProcessedState.SUCCESS;

import org.junit.jupiter.api.Test;
import org.mx.service.server.websocket.WsConnectKey;

class WsMessageProcessorTest {

    private final TestProcessor processor = new TestProcessor("signIn");

    private final WsConnectKey connectKey = new WsConnectKey("test");

    @Test
    void processTellsJsonFromXmlAndSkipsWhatDoesNotMatch() {
        assertEquals(SUCCESS, processor.process(connectKey, "{\"command\":\"signIn\"}"));
        // The JSON parses, but "signOut" does not contain "signIn", so the result is SKIPED, not
        // FAIL.
        assertEquals(SKIPED, processor.process(connectKey, "{\"command\":\"signOut\"}"));
        assertEquals(SUCCESS, processor.process(connectKey, "<signIn/>"));
        // Neither JSON nor XML, and the test expects this to be skipped rather than failed.
        assertEquals(SKIPED, processor.process(connectKey, "hello"));
    }

    @Test
    void processFailsOnFalseHandlerMalformedXmlAndDoctype() {
        // An unclosed tag is expected to fail parsing, giving FAIL rather than SKIPED.
        assertEquals(FAIL, processor.process(connectKey, "<signIn>"));
        // The document is well formed and its root matches, yet a DOCTYPE declaring an entity is
        // expected to give FAIL.
        assertEquals(FAIL, processor.process(connectKey, "<!DOCTYPE signIn [<!ENTITY e \"x\">]><signIn>&e;</signIn>"));
        // Set last, because it stays false for the rest of this method. JUnit creates a fresh
        // instance for each test method by default.
        processor.result = false;
        assertEquals(FAIL, processor.process(connectKey, "{\"command\":\"signIn\"}"));
    }
}
