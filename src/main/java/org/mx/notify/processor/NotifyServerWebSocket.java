/*
 * Acts as the notify WebSocket endpoint at the configured path and hands every text message to a
 * chain of processors. init must run before any message arrives: it resolves the configured bean
 * names into the processor list in order, and destroy empties and drops that list. hasText rejects
 * blank text, then offers the message to each processor in turn; in quick mode the first SUCCESS
 * ends the chain, otherwise every processor sees it whatever the earlier results.
 */
package org.mx.notify.processor;

import java.util.ArrayList;
import java.util.List;

import org.mx.StringUtils;
import org.mx.notify.config.NotifyServerConfigBean;
import org.mx.notify.error.UserInterfaceWsNotifyErrorException;
import org.mx.notify.error.UserInterfaceWsNotifyErrorException.WsNotifyErrors;
import org.mx.notify.processor.WsMessageProcessor.ProcessedState;
import org.mx.service.server.websocket.WsConnectKey;
import org.mx.service.server.websocket.WsLifeCircleMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class NotifyServerWebSocket extends WsLifeCircleMonitor {

    private static final Logger logger = LoggerFactory.getLogger(NotifyServerWebSocket.class);

    private ApplicationContext applicationContext;

    private NotifyServerConfigBean configBean;

    /**
     * Filled by init in configured order; null after destroy.
     */
    private List<WsMessageProcessor> processors;

    public NotifyServerWebSocket(ApplicationContext applicationContext, NotifyServerConfigBean configBean) {
        // The parent is bound to the configured path, default /notify.
        super(configBean.getNotifyPath());
        this.applicationContext = applicationContext;
        this.configBean = configBean;
    }

    /**
     * 按配置的名称从Spring容器中加载消息处理器
     */
    public void init() {

        processors = new ArrayList<>();
        String processorNames = configBean.getProcessorNames();
        for (String processorName : StringUtils.split(processorNames)) {
            // A missing name or a bean of another type makes Spring throw here, which aborts init.
            WsMessageProcessor processor = this.applicationContext.getBean(processorName, WsMessageProcessor.class);
            this.processors.add(processor);
            if (logger.isInfoEnabled()) {
                logger.info(String.format("Load WebSocket processor['%s'] successed.", processorName));
            }
        }
    }

    public void destroy() {
        this.processors.clear();
        this.processors = null;
    }

    @Override
    public void hasText(WsConnectKey connectKey, String messageContext) {
        // The parent sees the message before the blank check, so even blank text reaches it.
        super.hasText(connectKey, messageContext);

        if (StringUtils.isBlank(messageContext)) {
            if (logger.isWarnEnabled()) {
                logger.warn("The text message is blank.");
            }
            // Thrown to the caller; no processor runs.
            throw new UserInterfaceWsNotifyErrorException(WsNotifyErrors.MESSAGE_BLANK);
        }

        for (WsMessageProcessor processor : processors) {
            ProcessedState state = processor.process(connectKey, messageContext);
            // SKIPED and FAIL never stop the chain; only SUCCESS does, and only in quick mode.
            if (configBean.isQuickMode()) {
                if (state == ProcessedState.SUCCESS) {

                    if (logger.isTraceEnabled()) {
                        logger.trace("The message is processed success, and quick mode be set, process chain will be break.");
                    }
                    break;
                }
            }
        }

    }
}
