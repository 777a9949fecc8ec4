/*
 * Stand-in for com.ceenic.sidenavigation.SideNavigationLayout (SideNavigation library, not served
 * by Maven Central). Written from its caller, SeriesHomeActivity: a layout whose first child is
 * the content and whose second child is the menu. The menu starts hidden; when it is shown it sits
 * at the left and the content is moved right by the menu's width.
 */
package com.ceenic.sidenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SideNavigationLayout extends FrameLayout {

	public interface SideNavigationListener {
		void onShowNavigationView(SideNavigationLayout view);

		void onShowContentView(SideNavigationLayout view);
	}

	private SideNavigationListener mListener;
	private boolean mShowingNavigation = false;

	public SideNavigationLayout(Context context) {
		super(context);
	}

	public SideNavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getMenuView() != null) {
			getMenuView().setVisibility(View.GONE);
		}
	}

	private View getMenuView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() > 0) {
			getChildAt(0).setTranslationX(mShowingNavigation && getMenuView() != null ? getMenuView().getWidth() : 0);
		}
	}

	public void setNavigationListener(SideNavigationListener listener) {
		mListener = listener;
	}

	public boolean isShowingNavigationView() {
		return mShowingNavigation;
	}

	private void showNavigationView() {
		show(true);
		if (mListener != null) {
			mListener.onShowNavigationView(this);
		}
	}

	public void showContentView() {
		show(false);
		if (mListener != null) {
			mListener.onShowContentView(this);
		}
	}

	public void toggle() {
		if (mShowingNavigation) {
			showContentView();
		} else {
			showNavigationView();
		}
	}

	private void show(boolean navigation) {
		mShowingNavigation = navigation;
		if (getMenuView() != null) {
			getMenuView().setVisibility(navigation ? View.VISIBLE : View.GONE);
		}
		requestLayout();
	}
}
