/*
 * Menu action that, when run, hands its AutoDetectView to the static startDetection method of that
 * view class.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class DetectFollowingLinksAction extends Action{
	final AutoDetectView view;

	DetectFollowingLinksAction(final AutoDetectView owner,
			final String text) {
		super(text);
		view = owner;
	}

	@Override
	public void run() {
		AutoDetectView.startDetection(view);
	}
}
