/*
 * Registers the notify server's settings holder and its WebSocket endpoint as named Spring beans;
 * the endpoint is built from the holder, and the container calls its init after creation and
 * destroy at shutdown.
 */
package org.mx.notify.config;

import org.mx.notify.processor.NotifyServerWebSocket;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

public class NotifyServerConfig {

    @Bean(name = "notifyServerConfigBean")
    public NotifyServerConfigBean notifyServerConfigBean() {
        return new NotifyServerConfigBean();
    }

    @Bean(name = "notifyServerWebSocket", initMethod = "init", destroyMethod = "destroy")
    public NotifyServerWebSocket notifyServerWebSocket(ApplicationContext applicationContext, NotifyServerConfigBean configBean) {
        return new NotifyServerWebSocket(applicationContext, configBean);
    }
}
