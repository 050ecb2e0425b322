/*
 * Holds a model and a view; detach sets both to null.
 */
package com.tencent.qspeakerclient.ui.base.mvp;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

	protected M	model;
	protected V	view;

	public void detach() {
		view = null;
		model = null;
	}
}
