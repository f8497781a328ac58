/*
 * Unchecked exception for a failed product conversion; its constructors only pass their arguments
 * to RuntimeException, so callers need no throws clause.
 */
package com.ixmenex.common.domain;

public class ProductConvertException extends RuntimeException {
    public ProductConvertException() {
        super();
    }

    public ProductConvertException(String message) {
        super(message);
    }

    public ProductConvertException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProductConvertException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets a caller turn off suppressed exceptions or stack trace capture.
     */
    public ProductConvertException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
