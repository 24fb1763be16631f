package com.lorsano.views;

final class SaveActions implements Runnable {

	private final int[] nextId;

	final IndexTask outer;

	SaveActions(final IndexTask paramSearchActionRunnable, final int paramArrayOfInt[]) {
		this.outer = paramSearchActionRunnable;
		this.nextId = paramArrayOfInt;
	}

	@Override
	public void run() {
		this.outer.id = (this.nextId[0]++);
		SearchCanalView.getComposite().getDisplay()
				.syncExec(new SaveCanalRunnable(this));

		this.outer.done = true;

		SearchCanalView.getComposite().getDisplay().wake();
	}
}
