package org.mx.error;

/**
 * Stand-in for the maker's framework interface of this name: an error with a code and a message.
 */
public interface UserInterfaceError {

    int getErrorCode();

    String getErrorMessage();
}
