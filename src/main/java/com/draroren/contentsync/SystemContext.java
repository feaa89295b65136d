/*
 * Declares a generic class, with its type parameter bounded by BaseUser, and no fields or methods.
 */
package com.draroren.contentsync;

import com.draroren.content.base.base.BaseUser;

public class SystemContext<T extends BaseUser>{

}
