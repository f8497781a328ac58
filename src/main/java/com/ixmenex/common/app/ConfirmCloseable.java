/*
 * Interface for objects that hand back a collection on request.
 */
package com.ixmenex.common.app;

import java.util.Collection;

public interface ConfirmCloseable {
    Collection getCollection();
}
