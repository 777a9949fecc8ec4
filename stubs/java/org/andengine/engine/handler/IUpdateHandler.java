/*
 * Stand-in for AndEngine (GLES2): org.andengine.engine.handler.IUpdateHandler, what
 * Engine.registerUpdateHandler takes.
 */
package org.andengine.engine.handler;

public interface IUpdateHandler {
}
