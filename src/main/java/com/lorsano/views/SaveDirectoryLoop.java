package com.lorsano.views;

	final class SaveDirectoryLoop implements Runnable {
		boolean done;

		boolean saved;

		int id;

		final SaveDirectoryAction action;

		private final int[] nextId;

		SaveDirectoryLoop(final SaveDirectoryAction action, final int[] nextId) {
			this.action = action;
			this.nextId = nextId;
			done = false;
		}

		public void run() {
			new Thread(new SaveDirectoryWorker(this, this.nextId)).start();
			// keep the UI responsive until the worker is done or the shell goes away
			while (!done && !BigBlogZooView.parent.getShell().isDisposed()) {
				if (!BigBlogZooView.parent.getDisplay().readAndDispatch()) {
					BigBlogZooView.parent.getDisplay().sleep();
				}
			}
		}
	}
