package org.mx.error;

/**
 * Stand-in for the maker's framework exception of this name: keeps an error code and message.
 */
public class UserInterfaceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    public UserInterfaceException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
