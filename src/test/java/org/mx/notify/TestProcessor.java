/*
 * Provides a WsMessageProcessor for tests. It records each handled message in a static queue and
 * returns a result the test can set. start builds the same context as the example's main, minus
 * the server, and other tests read back the dispatch order from the queue.
 */
package org.mx.notify;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.alibaba.fastjson.JSONObject;

import org.dom4j.Document;
import org.mx.notify.config.NotifyServerConfig;
import org.mx.notify.processor.WsMessageProcessor;
import org.mx.service.server.websocket.WsConnectKey;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Matches a JSON message whose command contains its name, or an XML message whose root is its
 * name; each message it handles puts its name in {@link #handled}.
 */
public class TestProcessor extends WsMessageProcessor {

    public static final String[] DEFAULT_NAMES = {"signIn", "signOut", "heartBeat"};

    /**
     * Static, so all instances share it. LinkedBlockingQueue lets a server thread add while the
     * test thread polls.
     */
    public static final BlockingQueue<String> handled = new LinkedBlockingQueue<>();

    /**
     * Per instance. Tests set it to false to make that processor report failure.
     */
    public boolean result = true;

    public TestProcessor(String name) {
        super(name);
    }

    /**
     * Starts NotifyServerConfig with a TestProcessor under each name.
     */
    public static AnnotationConfigApplicationContext start(String... names) {
        // Cleared first so entries left by an earlier test cannot satisfy later assertions.
        handled.clear();
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(NotifyServerConfig.class);
        for (String name : names) {
            // The bean name equals the processor name, so tests can fetch a processor with
            // getBean("signIn", TestProcessor.class).
            context.registerBean(name, TestProcessor.class, () -> new TestProcessor(name));
        }
        context.refresh();
        return context;
    }

    @Override
    public boolean isMatched(JSONObject jsonMessage) {
        // Containment, not equality: "signIn,signOut,heartBeat" matches all three names, while
        // "signOut" does not contain "signIn".
        return jsonMessage.getString("command").contains(getName());
    }

    @Override
    public boolean isMatched(Document xmlMessage) {
        return getName().equals(xmlMessage.getRootElement().getName());
    }

    @Override
    public boolean process(WsConnectKey connectKey, JSONObject jsonMessage) {
        handled.add(getName());
        // The name is recorded before returning, so a false result still shows up in handled.
        return result;
    }

    @Override
    public boolean process(WsConnectKey connectKey, Document xmlMessage) {
        handled.add(getName());
        return result;
    }
}
