package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class AutoDetectAction2 extends Action{
	final AutoDetectView view;

	AutoDetectAction2(final AutoDetectView owner,
			final String text) {
		super(text);
		view = owner;
	}

	@Override
	public void run() {
		AutoDetectView.startDetection(view);
	}
}
