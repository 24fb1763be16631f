/*
 * Submits one SearchViewPodcastThread per URL to the shared ThreadPool, each wrapped in a
 * FutureTalker that reports back to this manager as its listener. The first task that returns -1
 * sets the cancelled flag, which cancels every future and makes later submissions and results
 * no-ops. Any other result releases that task's connection and prunes idle and closed connections
 * from the shared connection manager. Cancellation and failure callbacks release the task's
 * connection as well.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class SearchViewPodcastThreadManager extends Thread implements IFutureListener {
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	static Logger log = Logger.getLogger(SearchViewPodcastThreadManager.class.getName());
	/**
	 * Never reset once set, so the manager is single-use after a cancellation.
	 */
	private boolean cancelled = false;

	private FutureTalker[] futures;

	private int len = 0;

	/**
	 * One parser instance handed to every task.
	 */
	static SyndFeedInput inputFeed = new SyndFeedInput();

	/**
	 * Decodes a string stored XOR-masked with a five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Requires startThreads to have created the futures array; null slots, left by submissions
	 * refused after cancellation, are skipped.
	 */
	public void cancelAll() {
		for (int i = 0, len = futures.length; i < len; i++) {
			FutureTalker future = futures[i];
			if (future != null) {
				future.cancel(true);
			}
		}
	}

	public Status startThreads(String[] urls, IProgressMonitor monitor, String algo) {
		len = urls.length;
		futures = new FutureTalker[len];
		for (int i = 0, len = urls.length; i < len; i++) {
			SearchViewPodcastThread podcastThread = new SearchViewPodcastThread(urls[i], inputFeed, ThreadPool.httpClient, monitor, algo);
			futures[i] = submit(podcastThread);
		}
		// Called as soon as all tasks are queued, not when they finish, so the returned status
		// reflects only cancellations seen during the submission loop.
		monitor.done();
		if (cancelled) {
			return new Status(Status.CANCEL, STRINGS[2], Status.CANCEL, STRINGS[0], null);
		}
		return new Status(Status.OK, STRINGS[1], Status.OK, STRINGS[3], null);
	}

	protected FutureTalker submit(SearchViewPodcastThread threadAction) {
		if (cancelled)
			return null;

		FutureTalker future = new FutureTalker(threadAction);
		future.addListener(this);
		try {
			ThreadPool.threadPool.execute(future);
		} catch (RejectedExecutionException ree) {
			ree.printStackTrace();
			// A rejected task is not retried; the rejection is recorded on its future instead.
			future.setException(ree);

		}
		return future;
	}

	public void onResult(Integer result, FutureTalker source) {
		if (cancelled) {
			return;
		}
		if (result == -1) {
			cancelled = true;

			cancelAll();
		} else {
			((SearchViewPodcastThread) source.getCallable()).releaseConnection();
			// Closes pooled connections idle for more than 1000 ms, then discards closed ones.
			ThreadPool.mcm.closeIdleConnections(1000L);
			ThreadPool.mcm.deleteClosedConnections();
		}
	}

	public void handleCancellation(CancellationException e, FutureTalker future) {
		((SearchViewPodcastThread) future.getCallable()).releaseConnection();
	}

	public void handleFailure(Throwable t, FutureTalker future) {
		((SearchViewPodcastThread) future.getCallable()).releaseConnection();
	}

	public void handleResult(Object result, FutureTalker future) {
		onResult((Integer) result, future);
	}
}
