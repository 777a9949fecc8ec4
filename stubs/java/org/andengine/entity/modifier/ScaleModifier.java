/*
 * Stand-in for AndEngine (GLES2): org.andengine.entity.modifier.ScaleModifier; applied, it sets
 * the end scale.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ScaleModifier implements IEntityModifier {

	private final float mToScale;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		mToScale = pToScale;
	}

	@Override
	public void applyEnd(Entity pEntity) {
		pEntity.setScale(mToScale);
	}
}
