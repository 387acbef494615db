package org.mx.service.server.websocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's framework class of this name: receives the text messages of the
 * connections on the path it is bound to.
 */
public abstract class WsLifeCircleMonitor {

    private static final Logger logger = LoggerFactory.getLogger(WsLifeCircleMonitor.class);

    private String path;

    public WsLifeCircleMonitor(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void hasText(WsConnectKey connectKey, String messageContext) {
        if (logger.isInfoEnabled()) {
            logger.info(String.format("Text message from %s: '%s'.", connectKey, messageContext));
        }
    }
}
