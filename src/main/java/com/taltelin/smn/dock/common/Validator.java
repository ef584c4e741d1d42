/*
 * Declares a check on a typed value that reports its outcome as a string.
 */
package com.taltelin.smn.dock.common;

public interface Validator<T> {

    String validate(T value);

}
