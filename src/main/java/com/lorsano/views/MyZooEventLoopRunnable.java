package com.lorsano.views;

	final class MyZooEventLoopRunnable implements Runnable {
		boolean done;

		int id;

		final MyZooWindowLoop windowLoop;

		private final int[] nextId;

		MyZooEventLoopRunnable(final MyZooWindowLoop windowLoop,
				final int[] nextId) {
			this.windowLoop = windowLoop;
			this.nextId = nextId;
			done = false;
		}

		public void run() {
			new Thread(new MyZooIdAssignRunnable(this, this.nextId)).start();
			// keep the UI responsive until the worker is done or the shell goes away
			while (!done && !MyZooView.getComposite().getShell().isDisposed()) {
				if (!MyZooView.getComposite().getDisplay().readAndDispatch()) {
					MyZooView.getComposite().getDisplay().sleep();
				}
			}
		}
	}
