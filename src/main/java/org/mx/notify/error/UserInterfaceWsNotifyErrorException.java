/*
 * Defines the user-facing error raised by the notify WebSocket layer, together with its catalogue
 * of error kinds; each kind supplies a numeric code derived from its position and a localized
 * message, which the constructor hands to the parent exception.
 */
package org.mx.notify.error;

import org.mx.error.UserInterfaceError;
import org.mx.error.UserInterfaceException;
import org.mx.spring.utils.I18nMessageUtils;

public class UserInterfaceWsNotifyErrorException extends UserInterfaceException {

    private static final long serialVersionUID = 6531644242279224047L;

    /**
     * Without an argument the generic WS_NOTIFY_OTHER_FAIL kind is used.
     */
    public UserInterfaceWsNotifyErrorException() {
        this(WsNotifyErrors.WS_NOTIFY_OTHER_FAIL);
    }

    public UserInterfaceWsNotifyErrorException(WsNotifyErrors error) {
        super(error.getErrorCode(), error.getErrorMessage());
    }

    public enum WsNotifyErrors implements UserInterfaceError {

        MESSAGE_BLANK("消息内容为空。"),
        JSON_PATH_BLANK("JSON路径为空。"),
        JSON_PATH_PATH_NOT_FOUND("指定的JSON路径不存在。"),
        WS_NOTIFY_OTHER_FAIL("未知JWT(JSON Web Tokens)错误。");

        /**
         * 错误码基数
         */
        public static final int BASE_ORDINAL = 180;

        private String errorMessage;

        /**
         * @param errorMessage
         */
        private WsNotifyErrors(String errorMessage) {

            this.errorMessage = errorMessage;
        }

        /**
         * @return the errorCode
         */
        @Override
        public int getErrorCode() {
            // Code is 180 plus declaration position, so MESSAGE_BLANK is 180 and
            // WS_NOTIFY_OTHER_FAIL is 183; inserting or reordering constants shifts every code
            // after it.
            return BASE_ORDINAL + super.ordinal();
        }

        /**
         * @return the errorMessage
         */
        @Override
        public String getErrorMessage() {
            // Looks up the message by the constant's name, passing the built-in text along with
            // it.
            return I18nMessageUtils.getI18nMessage(super.name(), this.errorMessage);
        }
    }
}
