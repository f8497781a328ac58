/*
 * Abstract thread base whose subclasses must provide a cancel method.
 */
package com.ixmenex.common.scanner.connection;

abstract class BaseConnectedThread extends Thread {

    abstract void cancel();
}
