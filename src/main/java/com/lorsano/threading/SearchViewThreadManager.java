/*
 * Runs a search over several URLs in parallel and blocks until it is done. runSearch builds one
 * SearchViewThread and one TimerThread per URL and wraps each in a FutureTalker whose listener is
 * this manager. It submits them to ThreadPool.threadPool, opens the shared startSignal, and waits
 * on doneSignal, which both kinds of thread receive. If a search future reports -1, the manager
 * cancels every search future and ends JobHandler.autodetectjob with a CANCEL status. Failures and
 * cancellations reported by futures are ignored.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Thread manager for SearchViewThreads.
 */
public class SearchViewThreadManager extends Thread implements IFutureListener{
	// encoded status texts, decoded once at class load
	private static String[] strings = { decode(""), decode(""), decode(""),
			decode("") };

	static Logger log = Logger.getLogger(SearchViewThreadManager.class
			.getName());
	int counter = 0;
	/**
	 * Every search and timer thread gets this latch, and runSearch opens it only after all of them
	 * are submitted. The latch belongs to the instance, so once it is opened it stays open for any
	 * later runSearch call.
	 */
	CountDownLatch startSignal = new CountDownLatch(1);
	private FutureTalker futures[];

	private FutureTalker timers[];
	private static SearchCatcher searchCatcher;
	

	static SyndFeedInput inputFeed = new SyndFeedInput();
	
	int noofjobs = 0;
	/**
	 * Recreated by each runSearch call with one count per URL.
	 */
	CountDownLatch doneSignal;

	/**
	 * XORs each char with one of five fixed keys, chosen by the char's index mod 5, and interns
	 * the result. Because XOR undoes itself, the same routine maps the text both ways.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 127;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	
	/**
	 * Cancels only the search futures, with interruption allowed; timers are left running. futures
	 * is filled by runSearch, so this must not be called before it.
	 */
	public void cancelFutures(){
		for (int i = 0; i < futures.length; i++) {
			futures[i].cancel(true);
		}
	}


	/**
	 * algos[i] and vidFormats[i] are read for every URL index, so both arrays must be at least as
	 * long as urls.
	 */
	public Status runSearch(String urls[], IProgressMonitor mon,
			String algos[], boolean followHits, Boolean vidFormats[]) {
		doneSignal = new CountDownLatch(urls.length);
		noofjobs = urls.length;
		futures = new FutureTalker[urls.length];
		timers = new FutureTalker[urls.length];

		for (int i = 0; i < urls.length; i++) {

			SearchViewThread searchThread = new SearchViewThread(i, urls[i],
					inputFeed, ThreadPool.httpClient, doneSignal, mon,
					algos[i], followHits, startSignal, vidFormats[i]);

			TimerThread timer = new TimerThread(doneSignal, mon,
					startSignal);
			futures[i] = submitSearch(searchThread);
			timers[i] = submitTimer(timer);

		}
		
		// Opened only after the loop, so no thread passes the gate before every future is stored
		// in the arrays.
		startSignal.countDown();

		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			// On interrupt the latch is counted down once and the method falls through to the
			// success status.
			doneSignal.countDown();
			e.printStackTrace();
		}

		// The arguments are the Eclipse Status severity, plugin id, code, message and exception;
		// severity 0 is Status.OK.
		return new Status(0, strings[2], 0, strings[3],
				null);

	}
	
	
	protected FutureTalker submitTimer(TimerThread timer) {

        FutureTalker futureTimer = new FutureTalker(timer);
        futureTimer.addListener(this);
        try {
            // the pool runs the FutureTalker, which reports back to this listener
            ThreadPool.threadPool.execute(futureTimer);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            futureTimer.setException(e);
            e.printStackTrace();
        }
        return futureTimer;
    }

	protected FutureTalker submitSearch(SearchViewThread searchThread) {

		FutureTalker futureSearch = new FutureTalker(searchThread);
		futureSearch.addListener(this);
		try {
			// the pool runs the FutureTalker, which reports back to this listener
			ThreadPool.threadPool.execute(futureSearch);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			futureSearch.setException(e); 
			e.printStackTrace();
		}
		return futureSearch;
	}

	public void handleFailure(Throwable t, FutureTalker future) {
	}

	public void handleCancellation(CancellationException ce, FutureTalker ft) {

	}

	/**
	 * Results must be Integer: any other type throws ClassCastException, and null throws
	 * NullPointerException when the switch unboxes it.
	 */
	public void handleResult(Object result, FutureTalker future) {

		onResult((Integer) result, future);
	}

	public void onResult(Integer result, FutureTalker ft) {
		// Only -1 is handled; any other value is ignored.
		switch (result) {
		case -1 : //CANCEL/INTERRUPT
			
			cancelFutures();

			JobHandler.autodetectjob.done(new Status(Status.CANCEL, strings[1],
					Status.CANCEL, strings[0], null));

			break;

		}
		
	}
	
}
