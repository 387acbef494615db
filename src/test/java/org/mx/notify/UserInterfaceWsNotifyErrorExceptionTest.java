/*
 * Checks that the no-argument exception carries code 183. It also checks that WsNotifyErrors
 * messages are looked up through I18nMessageUtils by constant name, and that a key with no entry
 * falls back to the error's built-in text.
 */
package org.mx.notify;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.mx.notify.error.UserInterfaceWsNotifyErrorException;
import org.mx.notify.error.UserInterfaceWsNotifyErrorException.WsNotifyErrors;
import org.mx.spring.utils.I18nMessageUtils;
import org.springframework.context.support.StaticMessageSource;

class UserInterfaceWsNotifyErrorExceptionTest {

    @Test
    void errorsCarryTheirCodeAndAreLookedUpByName() {
        assertEquals(183, new UserInterfaceWsNotifyErrorException().getErrorCode());
        StaticMessageSource messages = new StaticMessageSource();
        // Keyed by the enum constant's name under the default locale, which is where the test
        // expects the lookup to happen.
        messages.addMessage("MESSAGE_BLANK", Locale.getDefault(), "blank");
        I18nMessageUtils.setMessageSource(messages);
        try {
            assertEquals("blank", WsNotifyErrors.MESSAGE_BLANK.getErrorMessage());
            // JSON_PATH_BLANK has no entry in this source, so the test expects the built-in
            // default text.
            assertEquals("JSON路径为空。", WsNotifyErrors.JSON_PATH_BLANK.getErrorMessage());
        } finally {
            // The source is static, so it is reset for the tests that follow.
            I18nMessageUtils.setMessageSource(null);
        }
    }
}
