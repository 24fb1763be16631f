package com.lorsano.views;

	final class MyZooSaveLoop implements Runnable {
		boolean done;

		int id;

		final MyZooSaveAction action;

		private final int[] nextId;

		MyZooSaveLoop(final MyZooSaveAction action,
				final int[] nextId) {
			this.action = action;
			this.nextId = nextId;
			done = false;
		}

		public void run() {
			new Thread(new MyZooSaveWorker(this, this.nextId)).start();
			// keep the UI responsive until the worker is done or the shell goes away
			while (!done && !MyZooView.getComposite().getShell().isDisposed()) {
				if (!MyZooView.getComposite().getDisplay().readAndDispatch()) {
					MyZooView.getComposite().getDisplay().sleep();
				}
			}
		}
	}
