/*
 * Starts a Spring context around NotifyServerConfig, adds one CommandProcessor bean per command
 * name, then gives every WsLifeCircleMonitor bean of that context to a WsServer. CommandProcessor
 * only logs what it matched and reports success. It matches JSON by an exact command field and XML
 * by the root element name. The order in main matters: beans are registered before refresh, and
 * the message source and server are set up only after refresh.
 */
package org.mx.notify.example;

import com.alibaba.fastjson.JSONObject;

import org.dom4j.Document;
import org.mx.notify.config.NotifyServerConfig;
import org.mx.notify.processor.WsMessageProcessor;
import org.mx.service.server.websocket.WsConnectKey;
import org.mx.service.server.websocket.WsLifeCircleMonitor;
import org.mx.service.server.websocket.WsServer;
import org.mx.spring.utils.I18nMessageUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host application's part: loads NotifyServerConfig with the processors that the default
 * notify.processorNames names, and serves its WebSocket on -Dwebsocket.port (default 9999).
 */
public class NotifyServerExample {

    /**
     * Static so the nested CommandProcessor can log through it.
     */
    private static final Logger logger = LoggerFactory.getLogger(NotifyServerExample.class);

    /**
     * Handles a JSON message whose command is its name, or an XML message whose root is its name.
     */
    static class CommandProcessor extends WsMessageProcessor {

        CommandProcessor(String name) {
            super(name);
        }

        @Override
        public boolean isMatched(JSONObject jsonMessage) {
            // Exact equality, so a combined command such as "signIn,signOut" matches none of the
            // three. A message with no command gives null from getString, which equals rejects, so
            // the message is skipped rather than causing an error.
            return getName().equals(jsonMessage.getString("command"));
        }

        @Override
        public boolean isMatched(Document xmlMessage) {
            // Case-sensitive, so "<SignIn/>" matches no processor.
            return getName().equals(xmlMessage.getRootElement().getName());
        }

        @Override
        public boolean process(WsConnectKey connectKey, JSONObject jsonMessage) {
            logger.info(String.format("%s handled %s from %s.", getName(), jsonMessage, connectKey));
            // Always true, so every matched message counts as handled.
            return true;
        }

        @Override
        public boolean process(WsConnectKey connectKey, Document xmlMessage) {
            logger.info(String.format("%s handled %s from %s.", getName(), xmlMessage.getRootElement().asXML(), connectKey));
            return true;
        }
    }

    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(NotifyServerConfig.class);
        for (String name : new String[] {"signIn", "signOut", "heartBeat"}) {
            // Each name is both the bean name and the processor name. The beans are registered
            // before refresh so they exist when the context creates its singletons.
            context.registerBean(name, WsMessageProcessor.class, () -> new CommandProcessor(name));
        }
        context.refresh();
        context.registerShutdownHook();
        // The refreshed context is itself a MessageSource. Setting it after refresh means the
        // context's messages are ready before any lookup.
        I18nMessageUtils.setMessageSource(context);
        // Only monitors that are beans of the refreshed context are passed, so only their paths
        // are served. start runs the server on its own thread, so main returns while the server
        // keeps listening.
        new WsServer(Integer.getInteger("websocket.port", 9999),
                context.getBeansOfType(WsLifeCircleMonitor.class).values()).start();
    }
}
