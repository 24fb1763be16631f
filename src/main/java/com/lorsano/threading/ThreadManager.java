/*
 * Runs a feed search or media fetch across many feeds in parallel and reports how it ended.
 * runSearch creates one RomeFeedMMThread per feed URL, all sharing startSignal and doneSignal, and
 * submits each through submitFeed in a FutureTalker that reports back here. Each listener callback
 * decrements pending, advances the progress monitor and, except for results, counts down
 * doneSignal. When pending reaches zero or a result of -1 arrives, cancelled is set and cancelAll
 * runs. runSearch waits on doneSignal and returns OK if cancelled was never set; otherwise it
 * refreshes the MediaMinderView entry and returns CANCEL.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.ftp.ContinFTPClient;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MediaMinderView;
import com.sun.syndication.io.SyndFeedInput;

import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Submits one RomeFeedMMThread per feed to the ThreadPool, waits for all of
 * them to finish and reports the outcome of the search as a Status.
 */
public class ThreadManager extends Thread implements IFutureListener{
	// encoded status texts, decoded once at class load
	private static String[] strings = { decode(""), decode(""), decode(""),
			decode("") };

	static Logger log = Logger.getLogger(ThreadManager.class.getName());
	private SearchCatcher searchCatcher;
	/**
	 * Set by the callbacks and read by submitFeed and at the end of runSearch.
	 */
	private boolean cancelled = false;

	private CountDownLatch startSignal = new CountDownLatch(1);
	private int len = 0;
	private FutureTalker futures[];
	private static SyndFeedInput inputFeed = new SyndFeedInput();
	private MediaMinderCatcher mediaCatcher;
	/**
	 * Makes cancelAll cancel the futures at most once per run; runSearch resets it.
	 */
	private boolean stopped = false;
	private String mediaMinderKey = "";
	private IProgressMonitor pm;
	private Integer jobnum;

	/**
	 * Same position-mod-5 XOR scheme as other status texts, with this class's own key set.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Both catchers are built even when mediaminder is null; in that case mediaMinderKey keeps its
	 * initial value.
	 */
	public ThreadManager(NewCanalNode mediaminder, boolean justSearch,
			String keywords) {

		searchCatcher = new SearchCatcher(keywords);

		mediaCatcher = new MediaMinderCatcher(mediaminder);

		if (mediaminder == null) {
			return;

		}
		mediaMinderKey = mediaminder.getKey();
	}

	CountDownLatch doneSignal;
	int pending = 0;

	/**
	 * Later calls skip the cancel loop but still look up the job and end it again.
	 */
	public void cancelAll() {

		if (!stopped) {
			for (int i = 0; i < len; i++) {
				futures[i].cancel(true);
			}
		}
			
		stopped = true;

		// The job is looked up by the number passed to runSearch; if none is registered, only the
		// futures are cancelled.
		Job job = (Job) JobHandler.runningjobs.get(jobnum);

		if (job == null) {
			return;
		}
		job.done(new Status(Status.CANCEL, strings[1],
				Status.CANCEL, strings[0], null));

	}

	protected FutureTalker submitFeed(RomeFeedMMThread feedthread) {

		// A callback can set cancelled while the submit loop is still running. Each remaining feed
		// then skips submission but still counts the latch down, so the await can end.
		if (cancelled) {
			doneSignal.countDown();
			return null;
		}

		FutureTalker futureSearch = new FutureTalker(feedthread);
		futureSearch.addListener(this);
		try {
			// the pool runs the FutureTalker, which reports back to this listener
			ThreadPool.threadPool.execute(futureSearch);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			futureSearch.setException(e);
			// A rejected task never runs, so its latch count is released here.
			doneSignal.countDown();
		}
		return futureSearch;
	}

	/**
	 * The callbacks are synchronized so that decrements from concurrent completions are not lost.
	 */
	public synchronized void handleFailure(Throwable t, FutureTalker future) {

		pending--;
		if (pending == 0) {
			cancelled = true;
			cancelAll();
		}
		pm.worked(1);
		doneSignal.countDown();
	}

	public synchronized void handleCancellation(CancellationException ce, FutureTalker ft) {
		pending--;
		pm.worked(1);

		if (pending == 0) {
			cancelled = true;
			cancelAll();
		}
		doneSignal.countDown();
	}

	public void handleResult(Object result, FutureTalker future) {

		onResult((Integer) result, future);
	}

	/**
	 * When the last pending callback arrives, cancelled is set and cancelAll runs, the same as for
	 * a -1 result.
	 */
	public synchronized void onResult(Integer result, FutureTalker ft) {
		pm.worked(1);
		pending--;
			
		if (pending == 0) {
			cancelled = true;
			cancelAll();

		}
		
		switch (result) {

		case -1:

			cancelled = true;
			cancelAll();

			break;

		}
	}

	public Status runSearch(NewCanalNode[] nodes, String[] feedUrls,
			Pattern[] patterns, long frequency, boolean searchInText, boolean justSearch,
			double ageDays, IProgressMonitor pm, boolean ftpUpload,
			String xsltFilename, Integer jobnum) {
		this.jobnum = jobnum;
		this.pm = pm;
		stopped = false;
		cancelled = false;
		// Example: ageDays 2 gives oldest = now minus 2 × DAY_IN_MILIS, rounded; a fractional
		// value such as 0.5 gives half a day.
		double ageMillis = CONSTANTS.DAY_IN_MILIS * ageDays;
		long oldest = 0;
		Date oldestDate = null;
		// An age of zero leaves oldestDate null, so the feed threads get no date limit.
		if (!(ageDays == 0)) {
			oldest = System.currentTimeMillis() - Math.round(ageMillis);
			oldestDate = new Date(oldest);
		}
		if (BigBlogZooView.getInstance() == null) {
			BigBlogZooView.createInstance();
		}

		// Clears the static stop flag on ContinFTPClient before the new run starts.
		ContinFTPClient.stopped = false;

		len = feedUrls.length;
		// One pending count and one latch count per feed; the callbacks bring pending down to
		// zero.
		pending = len;
		futures = new FutureTalker[len];
		
		doneSignal = new CountDownLatch(len);
		
		for (int j = 0; j < len; j++) {

			RomeFeedMMThread mmt;
			
			// Unless justSearch is set, nodes[j] is read for every feed, so nodes must be at least
			// as long as feedUrls.
			if (!justSearch) {
				mmt = new RomeFeedMMThread(feedUrls[j], patterns, inputFeed,
						mediaCatcher, ThreadPool.httpClient, searchInText,
						justSearch, searchCatcher, oldestDate, nodes[j],
						startSignal, pm, ftpUpload, xsltFilename, doneSignal);
					
			} else
				mmt = new RomeFeedMMThread(feedUrls[j], patterns, inputFeed,
						mediaCatcher, ThreadPool.httpClient, searchInText,
						justSearch, searchCatcher, oldestDate, null, startSignal,
						pm, ftpUpload, xsltFilename, doneSignal);

			futures[j] = submitFeed(mmt);

		}

		// The gate opens after every feed is submitted or skipped.
		startSignal.countDown();

		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			// interrupted: go on and report the outcome
		}

		// OK only if no callback set cancelled during this run.
		if (!cancelled) {
			return new Status(0, strings[2], 0, strings[3], null);
		}

		// Refreshes the view entry for the mediaminder key before reporting cancellation.
		if (mediaMinderKey != null) {
			MediaMinderView.updateMediaMinder(mediaMinderKey);
		}

		return new Status(Status.CANCEL, strings[1], Status.CANCEL,
				strings[0], null);

	}
	
}
