/*
 * Serves as the base for notify message handlers: a subclass says whether a parsed JSON or XML
 * message is its own and handles it, while the shared string entry point detects the format,
 * parses it, and turns the two boolean hooks into a three-way state. The string is tested as JSON
 * first, then XML; for the chosen format isMatched is asked before process, and a mismatch yields
 * SKIPED. Text that is neither format is also SKIPED, and any exception from detection, parsing or
 * a hook is logged and reported as FAIL, so the caller never sees it.
 */
package org.mx.notify.processor;

import java.io.StringReader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.mx.StringUtils;
import org.mx.service.server.websocket.WsConnectKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class WsMessageProcessor {

    private static final Logger logger = LoggerFactory.getLogger(WsMessageProcessor.class);

    /**
     * Used by this class only in log lines.
     */
    private String name;

    /**
     * Result of one attempt: SUCCESS when a hook returned true, SKIPED when the message was not
     * for this processor or was neither JSON nor XML, FAIL when a hook returned false or an
     * exception occurred.
     */
    public enum ProcessedState {
        SUCCESS, SKIPED, FAIL
    }

    /**
     * 构造函数(定义消息标识名称)
     *
     * @param name
     */
    public WsMessageProcessor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 是否该消息处理类可以处理
     *
     * @param jsonMessage
     * @return boolean
     */
    public abstract boolean isMatched(JSONObject jsonMessage);

    /**
     * 是否该消息处理类可以处理
     *
     * @param xmlMessage
     * @return boolean
     */
    public abstract boolean isMatched(Document xmlMessage);

    /**
     * 处理消息事件
     *
     * @param connectKey
     * @param jsonMessage
     * @return boolean
     */
    public abstract boolean process(WsConnectKey connectKey, JSONObject jsonMessage);

    /**
     * 处理消息事件
     *
     * @param connectKey
     * @param xmlMessage
     * @return boolean
     */
    public abstract boolean process(WsConnectKey connectKey, Document xmlMessage);

    /**
     * 处理消息事件
     *
     * @param connectKey
     * @param jsonOrXmlMessage
     * @return 处理状态
     */
    public ProcessedState process(WsConnectKey connectKey, String jsonOrXmlMessage) {

        // Everything sits inside one try so a parsing or handler error becomes FAIL instead of
        // escaping into the endpoint's chain.
        try {
            // JSON is checked first, so text that passes both checks is treated as JSON.
            if (StringUtils.isJSON(jsonOrXmlMessage)) {
                JSONObject jsonMessage = JSON.parseObject(jsonOrXmlMessage);

                if (logger.isTraceEnabled()) {
                    logger.trace(String.format("The message['%s'] is JSON.", jsonOrXmlMessage));
                }

                if (!isMatched(jsonMessage)) {
                    return ProcessedState.SKIPED;
                } else {
                    // Only reached when isMatched accepted the message, so the handler may rely on
                    // that.
                    boolean result = process(connectKey, jsonMessage);
                    if (result) {
                        if (logger.isTraceEnabled()) {
                            logger.trace(String.format("The json message is processed success by %s.", name));
                        }
                        return ProcessedState.SUCCESS;
                    } else {
                        return ProcessedState.FAIL;
                    }
                }
            } else {
                if (StringUtils.isXML(jsonOrXmlMessage)) {
                    // DOCTYPE is rejected so that external entities can't be resolved
                    SAXReader reader = new SAXReader();
                    reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    // A parsing failure throws and is caught below as FAIL.
                    Document xmlMessage = reader.read(new StringReader(jsonOrXmlMessage));

                    if (logger.isTraceEnabled()) {
                        logger.trace(String.format("The message['%s'] is XML.", jsonOrXmlMessage));
                    }

                    if (!isMatched(xmlMessage)) {
                        return ProcessedState.SKIPED;
                    } else {
                        boolean result = process(connectKey, xmlMessage);
                        if (result) {
                            if (logger.isTraceEnabled()) {
                                logger.trace(String.format("The xml message is processed success by %s.", name));
                            }
                            return ProcessedState.SUCCESS;
                        } else {
                            return ProcessedState.FAIL;
                        }
                    }
                } else {
                    if (logger.isWarnEnabled()) {
                        logger.warn(String.format("The message['%s'] has invalid format, only for JSON or XML.", jsonOrXmlMessage));
                    }
                    // Unknown format is SKIPED rather than FAIL, so it counts as not handled.
                    return ProcessedState.SKIPED;
                }
            }
        } catch (Exception ex) {
            if (logger.isErrorEnabled()) {
                // The raw message and the connection key go into the error log with the exception.
                logger.error(String.format("The message['%s'] from %s process fail.", jsonOrXmlMessage, connectKey.toString()), ex);
            }
            return ProcessedState.FAIL;
        }

    }
}
