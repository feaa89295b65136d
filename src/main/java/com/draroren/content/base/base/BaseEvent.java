/*
 * Empty abstract base type, with no members of its own.
 */
package com.draroren.content.base.base;

public abstract class BaseEvent {
}
