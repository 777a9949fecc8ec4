/*
 * Stand-in for AndEngine (GLES2): org.andengine.engine.camera.SmoothCamera. Keeps the centre, zoom
 * factor and chased entity; with no frames to animate over, the smooth setters take effect at once
 * like the direct ones.
 */
package org.andengine.engine.camera;

import org.andengine.entity.Entity;

public class SmoothCamera {

	private float mCenterX;
	private float mCenterY;
	private float mZoomFactor = 1f;
	private Entity mChaseEntity;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX,
			float pMaxVelocityY, float pMaxZoomFactorChange) {
		mCenterX = pX + pWidth / 2;
		mCenterY = pY + pHeight / 2;
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}

	public void setZoomFactor(float pZoomFactor) {
		setZoomFactorDirect(pZoomFactor);
	}

	public void setZoomFactorDirect(float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}

	public void setCenter(float pCenterX, float pCenterY) {
		setCenterDirect(pCenterX, pCenterY);
	}

	public void setCenterDirect(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void offsetCenter(float pX, float pY) {
		setCenterDirect(mCenterX + pX, mCenterY + pY);
	}

	public void setChaseEntity(Entity pChaseEntity) {
		mChaseEntity = pChaseEntity;
	}
}
