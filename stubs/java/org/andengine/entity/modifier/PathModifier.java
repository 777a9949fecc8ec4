/*
 * Stand-in for AndEngine (GLES2): org.andengine.entity.modifier.PathModifier; applied, it sets the
 * path's last point as position.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class PathModifier implements IEntityModifier {

	public static class Path {
		private final float[] mXs;
		private final float[] mYs;
		private int mCount = 0;

		public Path(int pLength) {
			mXs = new float[pLength];
			mYs = new float[pLength];
		}

		public Path to(float pX, float pY) {
			mXs[mCount] = pX;
			mYs[mCount] = pY;
			mCount++;
			return this;
		}
	}

	private final Path mPath;

	/**
	 * Ignores the duration and, unlike AndEngine, accepts paths with fewer than two points.
	 */
	public PathModifier(float pDuration, Path pPath) {
		mPath = pPath;
	}

	@Override
	public void applyEnd(Entity pEntity) {
		if (mPath.mCount > 0) {
			pEntity.setPosition(mPath.mXs[mPath.mCount - 1], mPath.mYs[mPath.mCount - 1]);
		}
	}
}
