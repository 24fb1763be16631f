/*
 * Background half of LookupMapLoop: assigns the next id, runs LookupMapRunnable synchronously,
 * then sets the done flag the loop polls.
 */
package com.lorsano.views;

final class LookupMapWorker implements Runnable {
	final LookupMapLoop owner;
	private final int[] nextId;
	LookupMapWorker(LookupMapLoop loop, int[] nextId) {
		this.owner = loop;
		this.nextId = nextId;
	}
	
	public void run() {
		owner.id = nextId[0]++;
		BigBlogZooView.parent.getDisplay()
				.syncExec(
						new LookupMapRunnable(
								this));
		BigBlogZooView.setDone(true);
		// A null runnable only wakes the display thread, so the sleeping loop rechecks isDone.
		BigBlogZooView.parent.getDisplay()
				.asyncExec(null);
	}
}
