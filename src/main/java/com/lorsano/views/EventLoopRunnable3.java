package com.lorsano.views;

	final class EventLoopRunnable3 implements Runnable {
		boolean done;

		boolean saved;

		int id;

		final RunScanAction action;

		private final int[] nextId;

		EventLoopRunnable3(final RunScanAction action, final int[] nextId) {
			this.action = action;
			this.nextId = nextId;
			done = false;
		}

		public void run() {
			new Thread(new IdAssignRunnable(this, this.nextId)).start();
			// keep the UI responsive until the worker is done or the shell goes away
			while (!done && !BigBlogZooView.parent.getShell().isDisposed()) {
				if (!BigBlogZooView.parent.getDisplay().readAndDispatch()) {
					BigBlogZooView.parent.getDisplay().sleep();
				}
			}
		}
	}
