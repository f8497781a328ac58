package com.ixmenex.usLibrary.exception;

/**
 * RFID 코드를 상품으로 바꿀 수 없을 때. 메시지는 그대로 사용자에게 보인다.
 */
public class RfidConvertException extends Exception {
    public RfidConvertException(String message) {
        super(message);
    }
}
