package com.lorsano.views;

final class MediaMinderLoader implements Runnable {

	final AddMediaMinderJob outer;

	private final int[] nextId;

	MediaMinderLoader(final AddMediaMinderJob paramAddMediaMinderJobAction, final int paramArrayOfInt[]) {
		this.outer = paramAddMediaMinderJobAction;
		this.nextId = paramArrayOfInt;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);

		MediaMinderView.getComposite().getDisplay()
				.syncExec(new CreateMediaMinderRunnable(this));
		MediaMinderView.setActionsEnabled(this.outer.outer.outer,
				true);
		this.outer.done = true;

		MediaMinderView.getComposite().getDisplay().wake();
	}
}
