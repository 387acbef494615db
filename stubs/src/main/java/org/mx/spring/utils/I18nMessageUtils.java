package org.mx.spring.utils;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * Stand-in for the maker's framework class of this name: looks messages up in the MessageSource
 * that the program hands in at start.
 */
public class I18nMessageUtils {

    private static MessageSource messageSource;

    public static void setMessageSource(MessageSource source) {
        messageSource = source;
    }

    /**
     * @return the message for the key in the default locale, else the default message
     */
    public static String getI18nMessage(String key, String defaultMessage) {
        if (messageSource == null) {
            return defaultMessage;
        }
        return messageSource.getMessage(key, null, defaultMessage, Locale.getDefault());
    }
}
