/*
 * Stand-in for AndEngine (GLES2): org.andengine.entity.modifier.IEntityModifier, what
 * Entity.registerEntityModifier takes.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {

	/** Puts the entity in the state the modifier ends in. */
	void applyEnd(Entity pEntity);
}
