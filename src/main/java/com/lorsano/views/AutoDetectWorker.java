package com.lorsano.views;

/**
 * Detects the feed of the page the browser shows, then marks the
 * {@link AutoDetectRunnable} done and wakes the display. Tells the user when
 * nothing was found.
 */
final class AutoDetectWorker implements Runnable {

	final AutoDetectRunnable outer;

	private final int[] nextId;

	AutoDetectWorker(AutoDetectRunnable outer, int[] nextId) {
		this.outer = outer;
		this.nextId = nextId;
	}

	public void run() {
		outer.id = nextId[0]++;
		final String[] url = new String[1];
		AutoDetectView.getUI().getDisplay().syncExec(new Runnable() {
			public void run() {
				url[0] = BrowserView.getCurrentUrl();
			}
		});
		String[][] table = AutoDetectView.autoDetect(url[0], url[0], null, false, outer.id, false);
		if (table[0].length == 0)
			AutoDetectView.getUI().getDisplay().asyncExec(new ShowInfoRunnable(AutoDetectView.getInstance()));
		outer.done = true;
		AutoDetectView.getUI().getDisplay().wake();
	}
}
