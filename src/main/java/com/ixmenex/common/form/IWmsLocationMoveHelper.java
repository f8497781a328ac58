/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.ixmenex.common.form;

/**
 * Implementers inherit no constants or methods from it.
 */
public interface IWmsLocationMoveHelper
{
}
