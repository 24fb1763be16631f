/*
 * Fetches one feed URL taken from a tree node and parses it, returning 1 on success, 0 on any
 * failure and -1 when the progress monitor is cancelled. Each instance is a Callable run on a pool
 * thread. It blocks on a shared start latch so that every fetch of one batch begins together. The
 * in-flight GetMethod is kept in a field so that releaseRequest can free its connection from
 * another thread.
 */
package com.lorsano.threading;

import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class CleanTreeThread implements Callable {
	private GetMethod get = null;
	private final CountDownLatch startSignal;
	private final CountDownLatch doneSignal;
	static Logger	log							= Logger.getLogger(CleanTreeThread.class.getName());
	/**
	 * Shared by every instance. The 3000 ms socket timeout is attached to a request only after it
	 * has returned status 200, before the body is read.
	 */
	private static HttpMethodParams params = new org.apache.commons.httpclient.params.HttpMethodParams();
	static {
		params.setSoTimeout(3000);
	}
	/**
	 * Prefix for the status-line error log, built once in the static block below by XORing each
	 * character with a key chosen by its position modulo 5.
	 */
	private static String	statusLogPrefix	;
	static {
		String temp ="";
		char[] tempChar = temp.toCharArray();
		int len = tempChar.length;
		for (int i=0; i<len; i++){
			switch (i % 5){
				case 0:
					tempChar[i] ^=77;
					break;
				case 1:
					tempChar[i] ^=116;
					break;
				case 2:
					tempChar[i] ^=111;
					break;
				case 3:
					tempChar[i] ^=38;
					break;
				default:
					tempChar[i] ^=124;
					break;
			}
		}
		statusLogPrefix = (new String(tempChar)).intern();
	}
	private HttpClient httpClient;
	public NewCanalNode node;
	private SyndFeedInput input;
	private long count						= 0L;

	/**
	 * Set from the node's key at the start of fetchFeed, after the first cancellation check. The
	 * manager looks up retry counts by it, so it stays null if the task returned early.
	 */
	public String startUrl;
	private IProgressMonitor monitor;


	public CleanTreeThread(long count, NewCanalNode node,	SyndFeedInput input, HttpClient httpClient, CountDownLatch startSignal, CountDownLatch doneSignal, SearchCatcher catcher, IProgressMonitor monitor, boolean publishArticles) {
	
		this.monitor = monitor;
         this.count = count;
		
		this.startSignal = startSignal;
		this.doneSignal = doneSignal;


		
		this.httpClient = httpClient;
		this.node = node;
		this.input = input;

	}

	/**
	 * Counts the batch's done latch down and frees the connection of the last request, if one was
	 * created. The manager calls it when a task is cancelled or fails.
	 */
	public void releaseRequest(){ 
		doneSignal.countDown();
		if (get != null){
			get.releaseConnection();
		}
	}
		
	public String countAsString() {
		return "" + count;
	}

	/**
	 * Cancellation is checked before waiting on the start latch, again after the response status
	 * and again after the body is read, so a cancelled batch stops between network steps.
	 */
	public Integer fetchFeed() {
		
		if (monitor.isCanceled()) {
			return -1;
		}
		// An interrupt while waiting is caught and ignored, and the fetch goes on.
		try {
			startSignal.await();
		} catch (InterruptedException ex) {
		}
		startUrl =  this.node.getKey();
		
	
		try {
			new URL(startUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return 0;
		}
		
		try {
			get = new GetMethod(startUrl);
			get.setFollowRedirects(true);
			int result = httpClient.executeMethod(get);

			if (result == 200) {
				get.setParams(params);
			} else {
				log.error(statusLogPrefix + get.getStatusLine());
				return 0;
			}

			byte[] bytes = null;
					
		
			if (monitor.isCanceled()) {
				return -1;
			}
			
			try {
				bytes =  get.getResponseBody();
				get.releaseConnection();
			} catch (Exception ex) {
				get.releaseConnection();
				return 0;
			} catch (Throwable ex) {
				get.releaseConnection();
				return 0;
			}
		
			if (monitor.isCanceled()) {
				 return -1;
			}
			
			// XmlReader works out the character encoding from the raw bytes, so the body is kept
			// as bytes until here.
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			Reader reader = new XmlReader(in);
			
			input.build(reader);
			
			return 1;
		} 
			catch (IllegalArgumentException er) {
			log.error(er.getMessage());
			   log.error(er.getCause());
			
						   return 0;
					   
		} catch (FeedException ex) {
		   log.error(ex.getMessage());
		   ex.printStackTrace();
		   log.error(ex.getCause());
		   return 0;
		
				
		} catch (IOException ex) {
			ex.printStackTrace();
				   log.error(ex.getCause());
				  log.error(ex.getMessage());
				   return 0;
			   
				
		}catch (Exception ex) {
				   log.error(ex.getCause());
		  ex.printStackTrace();
				   return 0;
			
				
			}	catch (Throwable ex) {
		     	   log.error(ex.getCause());
		     	  log.error(ex.getMessage());
		     	  ex.printStackTrace();
					   return 0;
				
						
		} finally {
			   // every path past the URL check reports progress; the manager counts the latch down
			   monitor.worked(1);
			   if (get != null)
				   get.releaseConnection();
		}
		
	}
	
    public Object call() throws Exception{
		return fetchFeed();
	}
};
