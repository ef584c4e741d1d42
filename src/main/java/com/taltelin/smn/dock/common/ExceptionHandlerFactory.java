/*
 * Declares one method that supplies an ExceptionHandler on demand.
 */
package com.taltelin.smn.dock.common;

public interface ExceptionHandlerFactory {

    ExceptionHandler createExceptionHandler();

}
