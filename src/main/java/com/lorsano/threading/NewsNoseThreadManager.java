/*
 * Runs the news spider over a set of feed nodes. runAll() submits one NewsNoseThread per node to
 * the shared ThreadPool, each wrapped in a FutureTalker that reports back to this object, then
 * blocks until the done latch reaches zero. Every worker shares the start and done latches, the
 * SearchCatcher and the pool's HTTP client. A result of -1 from any worker cancels the whole
 * batch, and the cancellation and failure callbacks release that worker's HTTP request.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Submits one NewsNoseThread per feed node to the ThreadPool and waits for
 * all of them; the new articles go to the SearchCatcher.
 */
public class NewsNoseThreadManager extends Thread implements IFutureListener {

	private int len = 0;
	private volatile boolean cancelled = false;

	private CountDownLatch startSignal = new CountDownLatch(1);

	private CountDownLatch doneSignal;

	private FutureTalker[] futures;

	private SearchCatcher searchCatcher;

	static SyndFeedInput inputFeed = new SyndFeedInput();

	private static boolean publishArticles = false;

	private static boolean stopping = false;

	public NewsNoseThreadManager(String keywords) {
		searchCatcher = new SearchCatcher(keywords);
	}

	public static boolean isStopping() {
		return stopping;
	}

	public void cancelAll() {
		// Counts the latch down once per node whether or not that worker finished, so the await in
		// runAll() returns without waiting for cancelled workers; slots that submit() left null
		// are skipped.
		for (int index = 0; index < len; index++) {
			if (futures[index] != null) {
				futures[index].cancel(true);
			}
			doneSignal.countDown();
		}
	}

	public IStatus runAll(NewCanalNode[] nodes, IProgressMonitor monitor,
			Integer jobnum) {
		len = nodes.length;
		futures = new FutureTalker[len];

		// One count per node; with no nodes the count is zero, await returns at once and the
		// result is OK_STATUS.
		doneSignal = new CountDownLatch(len);

		for (int index = 0; index < len; index++) {
			NewsNoseThread nose = new NewsNoseThread(index, nodes[index],
					inputFeed, ThreadPool.httpClient, startSignal, doneSignal,
					searchCatcher, monitor, publishArticles);
			futures[index] = submit(nose);
		}
		// Released only after every worker has been submitted.
		startSignal.countDown();
		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		monitor.done();
		if (cancelled) {
			return Status.CANCEL_STATUS;
		}
		return Status.OK_STATUS;
	}

	protected FutureTalker submit(NewsNoseThread nose) {
		if (cancelled)
			return null;
		FutureTalker talker = new FutureTalker(nose);
		talker.addListener(this);
		try {
			ThreadPool.threadPool.execute(talker);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			// Records the rejection on the talker.
			talker.setException(e);
		}
		return talker;
	}

	public void handleResult(Object result, FutureTalker talker) {
		if (cancelled)
			return;
		if (((Integer) result).intValue() == -1) {
			cancelled = true;
			cancelAll();
			return;
		}
		// After each normal result, drops pooled connections idle for more than 1000 ms and
		// removes closed ones from the shared manager.
		ThreadPool.mcm.closeIdleConnections(1000L);
		ThreadPool.mcm.deleteClosedConnections();
	}

	public void handleCancellation(CancellationException e, FutureTalker talker) {
		((NewsNoseThread) talker.getCallable()).releaseRequest();
	}

	public void handleFailure(Throwable t, FutureTalker talker) {
		((NewsNoseThread) talker.getCallable()).releaseRequest();
	}
}
