/*
 * Runs one fetcher per tree node on the shared thread pool and blocks the caller until every node
 * has reported in, pruning nodes whose feeds keep failing. runAll submits all tasks, releases them
 * together through the start latch and waits on a done latch sized to the node count. Results
 * arrive through the listener callbacks: 0 triggers a resubmit or removal of the node, -1 cancels
 * every future, and other values count the latch down. The parser input, keyword catcher and
 * option flags are static, so all managers share them.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.io.SyndFeedInput;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CleanTreeThreadManager extends Thread implements IFutureListener {
            
	private int len = 0;
	private boolean cancelled = false;

	/**
	 * Created once per manager and counted down at the end of submission in runAll, so tasks of
	 * any later runAll on the same manager do not wait at it.
	 */
	private CountDownLatch startSignal = new CountDownLatch(1);

	private CountDownLatch doneSignal;

	private FutureTalker[]      futures;
	
	static Logger	log							= Logger.getLogger(CleanTreeThreadManager.class.getName());


    private static SearchCatcher searchCatcher; 

	
	
	static SyndFeedInput inputFeed = new SyndFeedInput();

	
	private static boolean publishArticles = false;
	private static boolean onlyXML = false;
	
	public static void setOnlyXML(boolean onlyXML) {
		CleanTreeThreadManager.onlyXML = onlyXML;
	}
	public static void setPublishArticles(boolean publishArticles) {
		CleanTreeThreadManager.publishArticles = publishArticles;
	}
	public static boolean isOnlyXML() {
	return CleanTreeThreadManager.onlyXML;
	}

	
	public CleanTreeThreadManager(String keywords) {	
	
		CleanTreeThreadManager.searchCatcher = new SearchCatcher(keywords);
		
	}
	/**
	 * Cancels each submitted future with interruption and counts the done latch down once per
	 * node, so runAll's await returns even for tasks that never report.
	 */
	public void cancelAll() {
		for (int index = 0; index < len; index++) {
			if (futures[index] != null)
				futures[index].cancel(true);
			
			doneSignal.countDown();
		}
	}

	public Status runAll(NewCanalNode[] nodes, IProgressMonitor monitor) {
	
		if (BigBlogZooView.getActiveView() == null) {
			BigBlogZooView.openView();
		}


			// Arrays.asList is backed by the array, so the shuffle reorders nodes itself and tasks
			// are created and submitted in random order.
			List list = Arrays.asList(nodes);
			Collections.shuffle(list);


		len = nodes.length;
		futures = new FutureTalker[len];

		// One count per node. Each node is counted down once when it succeeds or is finally
		// dropped, while a retried node keeps holding its count.
		doneSignal = new CountDownLatch(len);

		for (int index = 0; index < len; index++) {
			CleanTreeThread crawler = new CleanTreeThread(index, nodes[index],	inputFeed, ThreadPool.httpClient, startSignal, doneSignal, searchCatcher, monitor,  publishArticles);
			
			futures[index] = submit(crawler);
            // Seeds the retry counter keyed by URL, so nodes sharing a key share one counter.
            retries.put(nodes[index].getKey(), new Integer(0));
		}
		// Releases every waiting task at once, only after all of them have been submitted.
		startSignal.countDown();
		try {
			doneSignal.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Set by onResult when a fetcher reported that the monitor was cancelled.
		if (cancelled) {
			return new Status(IStatus.CANCEL,strings[1],IStatus.CANCEL, strings[0], null );
		}
        System.out.println(strings[2] + cleaned);
		monitor.done();

		
		return new Status(IStatus.OK,strings[4],IStatus.OK, strings[3], null );
	}

	int cleaned = 0;
	Hashtable retries = new Hashtable();
	/**
	 * Wraps the fetcher so that its result reaches this manager's listener methods. Once the batch
	 * is cancelled it submits nothing and returns null. If the pool refuses the task, the
	 * exception is stored on the wrapper instead of being thrown.
	 */
	protected FutureTalker submit(CleanTreeThread runnable) {
		if (cancelled)
			return null;
		FutureTalker talker = new FutureTalker(runnable);
		talker.addListener(this);
		try {
			ThreadPool.threadPool.execute(talker);
		} catch (RejectedExecutionException e) {
			// process exception and get along
			e.printStackTrace();
			talker.setException(e);
		}
		return talker;
	}


	/**
	 * Texts used as plug-in ids and messages of the returned Status objects and as console
	 * prefixes. Each entry is built by the same position-keyed XOR loop.
	 */
	private static String[] strings;
	static {
		String[] generatedStrings = new String[7];
		
		// 0
		String temp ="";
		char[] tempChar = temp.toCharArray();
		int len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[0] = (new String(tempChar)).intern();
		
		//1
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[1] = (new String(tempChar)).intern();
		
		//2
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[2] = (new String(tempChar)).intern();
		
		//3
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[3] = (new String(tempChar)).intern();
		
		//4
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[4] = (new String(tempChar)).intern();
		
		//5
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[5] = (new String(tempChar)).intern();
		
		//6
		 temp ="";
		 tempChar = temp.toCharArray();
		 len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=46;
					break;
				case 1:
					tempChar[i] ^=68;
					break;
				case 2:
					tempChar[i] ^=90;
					break;
				case 3:
					tempChar[i] ^=7;
					break;
				default:
					tempChar[i] ^=84;
					break;
			}
		}
		generatedStrings[6] = (new String(tempChar)).intern();
		
		 strings = generatedStrings;
	}
		
	/**
	 * A result of -1 cancels the whole batch once, 0 is a failed fetch, and anything else counts
	 * as done. Example: a URL failing with stored counts 0, 1 and 2 is resubmitted three times; on
	 * its fourth failure, with the count at 3, its node is removed and the latch is counted down.
	 */
	public void onResult(Integer result, FutureTalker talker) {
		if (cancelled)
			return;
		if (result == -1) {
			cancelled = true;
			cancelAll();
			return;
		} else if (result == 0){

			CleanTreeThread cleaner = (CleanTreeThread) talker.getCallable();
			int count = ((Integer)retries.get(cleaner.startUrl)).intValue();
			// retry a failed feed up to three times before dropping it from the tree
			if (count < 3){
			 System.out.println(strings[6] +   cleaner.startUrl);
			 retries.put(cleaner.startUrl, new Integer(++count));
			 submit(cleaner);
			 // Idle pooled connections unused for over one second are closed and dropped after
			 // each retry and each finished node.
			 ThreadPool.mcm.closeIdleConnections(1000L);
  		   	 ThreadPool.mcm.deleteClosedConnections();
			 return;
			} 
			 System.out.println(strings[5] + cleaner.startUrl );

			BigBlogZooView.getDefault().getTreeModel().removeNode(cleaner.node);
		}
		doneSignal.countDown();
		 
   		   ThreadPool.mcm.closeIdleConnections(1000L);
    	   ThreadPool.mcm.deleteClosedConnections();
	}
	/**
	 * Cancelled or failed tasks do not go through onResult, so their latch count is released here
	 * through the fetcher.
	 */
	public void handleCancellation(CancellationException e, FutureTalker talker) {
		CleanTreeThread cleaner = (CleanTreeThread) talker.getCallable();
		cleaner.releaseRequest();
	}
	public void handleFailure(Throwable t, FutureTalker talker) {
		CleanTreeThread fetcher = (CleanTreeThread) talker.getCallable();
		fetcher.releaseRequest();
	}

	public void handleResult(Object o, FutureTalker talker) {
		onResult((Integer) o, talker);
	}
}
