/*
 * A Callable search job that waits for a shared start latch, fetches its start URL and pulls one
 * qualifying link out of the page's start tags. It passes each link to AutoDetectView.autoDetect,
 * and can fetch and scan further pages from the detector's results. JobHandler.controlFlag is read
 * once per method into temp, and the shared doneSignal latch is counted down when the job is
 * cancelled, finds no pages or finishes its list. requestAndCollect is a separate path: it POSTs a
 * file and gathers every qualifying link as NewCanalNode objects.
 */
package com.lorsano.threading;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.FileRequestEntity;
import com.lorsano.views.AutoDetectView;
import com.sun.syndication.io.SyndFeedInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class SearchViewThread implements Callable{
	static Logger log = Logger.getLogger(SearchViewThread.class.getName());
	private long count = 0;
	private String startUrl;
	private HttpClient httpClient;
	/**
	 * Shared by every instance and applied to each GET and POST, so all requests share the same
	 * 5000 ms socket read timeout set in the static block below.
	 */
	private static HttpMethodParams params = new HttpMethodParams();
	static
	{
		params.setSoTimeout(5000);
	}
	/**
	 * The job blocks on startSignal before fetching, and counts down doneSignal on each exit path
	 * that the controlling code can observe.
	 */
	private final CountDownLatch startSignal;
	private final CountDownLatch doneSignal;
	private IProgressMonitor monitor;
	String [][] table = null;
	String algo;
	int jobnumber;
	boolean vidformat = false,followHits = false;
	public SearchViewThread(int jobnumber,String url, 
			SyndFeedInput input, HttpClient httpclient,CountDownLatch doneSignal, 
			IProgressMonitor monitor,String algo,boolean followHits,CountDownLatch startSignal,boolean vidformat) 
	{
		this.jobnumber = jobnumber;
		this.monitor = monitor;
		this.doneSignal = doneSignal;
		this.startSignal = startSignal;
		this.httpClient = httpclient;
		this.startUrl = url;
		this.algo =algo;
		this.followHits = followHits;
		this.vidformat = vidformat;
	}
	public String getJobNumberText()
	{
		return ""+jobnumber;
	}
	
	public Integer runSearch()
	{
		// The flag is read once, so every guard in this call sees the same value even if the field
		// changes while the search runs.
		boolean temp = JobHandler.controlFlag;
		try {
			// A job cancelled before the start counts down doneSignal at once, so anything
			// awaiting that latch is not left waiting for it.
			if(!temp && monitor.isCanceled())
			{
				doneSignal.countDown();
				return -1;
			}
			// An interrupt while waiting is swallowed and the search carries on.
			startSignal.await();
		} catch(InterruptedException e){}
	
		// With a single input URL, fetchPages yields at most one extracted link, so pages has
		// length 0 or 1 here.
		String [] pages = fetchPages(new String [] {startUrl},jobnumber);
		
		if(!temp)
		{	
			// fetchPages returns null only after it has already counted down doneSignal on
			// cancellation, so this exit does not count down again.
			if(pages == null) return -1;
			if(pages.length == 0){
				doneSignal.countDown();
				return -1;
			}
			System.out.println(strings[20]+jobnumber+" "+strings[21]+pages.length);
		}
			int count = 0;
			do
			{
				if(!temp)
				{
					if(count >= pages.length)
					{
						doneSignal.countDown();
						return 1;
					}
				}
					// Row 4 of the returned table is read below as a list of URLs to follow.
					String [][] video = AutoDetectView.autoDetect(pages[count],algo,monitor,false,jobnumber,vidformat);
					// hits are followed only for non-video formats
					if(followHits && !vidformat)
					{
						// Each hit URL goes through the same fetch-and-extract step as the start
						// URL, and each resulting link is scanned again with the flag passed as
						// true.
						String [] add_pages = fetchPages(video[4],jobnumber);
						if(add_pages != null && add_pages.length > 0)
						{
							int count1 = 0;
							do
							{
								AutoDetectView.autoDetect(add_pages[count1],algo,monitor,true,jobnumber,vidformat);
								count1++;
							
							}while(count1 < add_pages.length);
						}
					}	
				
				count++;
			}while(!temp);
			return 1;
	}
	
	
	
	public String [] fetchPages(String [] pages,int jobNumber)
	{
		boolean temp = JobHandler.controlFlag;
		String webContent = "";
		// The set drops duplicate links, so the result can be shorter than the input and does not
		// keep input order. For example, pages {a, b} where a answers 404 and b holds one matching
		// tag gives a one-element array.
		Set<String> urlSet = Collections.synchronizedSet(new HashSet<String>());
		int count = 0;
		do
		{
			if(!temp)
			{
				if(count >= pages.length) break;
				if(monitor.isCanceled()){
					doneSignal.countDown();
					return null;
				}
			}
			HttpMethod method = new GetMethod(pages[count]);
			method.setParams(params);
			try {
				// Non-200 answers and any HTTP or IO failure skip to the next page instead of
				// ending the whole fetch.
				if (httpClient.executeMethod(method) != HttpStatus.SC_OK) {
					method.releaseConnection();
					count++;
					continue;
				}
			} catch (HttpException e) {
			e.printStackTrace();
				count++;
				continue;
			}catch (SocketTimeoutException e) {
				e.printStackTrace();
					count++;
					continue;
			} 
			catch (IOException e) {
				e.printStackTrace();
				count++;
				continue;
			}
			try
			{
				webContent = "";
				try {
						TimerThread.getmethods.add(method);
						// If reading the body fails, the finally block still releases the
						// connection and checks for cancellation before the continue takes effect.
						webContent = method.getResponseBodyAsString();
				} catch (IOException e) {
					e.printStackTrace();
					count++;
					continue;
				}
			} finally {
				method.releaseConnection();
				if(!temp)
				{
					if(monitor.isCanceled()){
						doneSignal.countDown();
						return null;
					}
				}
			}
			if(!temp)
			{
				if(monitor.isCanceled()){
					doneSignal.countDown();
					return null;
				}
			}
			// extractLink returns null when no tag qualifies, so such pages add nothing.
			String url = extractLink(webContent,pages[count]);
			if(url != null)
				urlSet.add(url);
			count++;
		}while(!temp);
		String [] fetchedPages = new String[urlSet.size()];
		urlSet.toArray(fetchedPages);
		return fetchedPages;
	}
	
	
	public HashSet requestAndCollect(String requestURL, boolean followHits,HashSet foundNodes)
	{
		boolean temp = JobHandler.controlFlag;
		if(!temp)
		{
			if(requestURL == null) return foundNodes;
		}
		// Any non-200 status or request failure returns foundNodes unchanged.
		if(requestURL.equals("")) return foundNodes;
		PostMethod method = new PostMethod(requestURL);
		method.setParams(params);
		// The request body is the content of the file whose path is strings[6].
		File file = new File(strings[6]);
		method.setRequestEntity(new FileRequestEntity(file));
		try {
			if (httpClient.executeMethod(method) != HttpStatus.SC_OK) {
				method.releaseConnection();
				return foundNodes;
			}
		} catch (HttpException e) {
			e.printStackTrace();
			return foundNodes;
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			return foundNodes;
		} 
		catch (IOException e) {
			e.printStackTrace();
			return foundNodes;
		}
		try
		{
			InputStream inStream = null;
			try {
				inStream = method.getResponseBodyAsStream();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			String characterEncoding = method.getResponseCharSet();
			// The body is parsed only when both a stream and a response charset are available;
			// otherwise foundNodes is returned as it came in.
			if (inStream != null && characterEncoding!= null)
			{
				System.out.println(strings[0]+requestURL);
				InputStreamReader inReader = null;
				try {
					inReader = new InputStreamReader(inStream, characterEncoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				System.out.println(strings[8]+requestURL);
				BufferedReader sMessageReader = new BufferedReader(inReader);
	
				int c;
				System.out.println(strings[2]+requestURL);
				StringBuffer webContent = new StringBuffer();
				try {
					// The body is read one character at a time. After a read error, the content
					// read so far is still parsed.
					while ((c = sMessageReader.read()) > -1)
						webContent.append((char)c);
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.out.println(strings[3]+requestURL);
					try {
							sMessageReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					System.out.println(strings[5]+requestURL);
					String webContent1 = webContent.toString();
					System.out.println(strings[4]+requestURL);
					try {
						inReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.out.println(strings[1]+requestURL);
						
					// collectNodes adds to the given set and returns it, so results accumulate
					// across calls that share the set.
					foundNodes = collectNodes(webContent1,requestURL,followHits,foundNodes);
					System.out.println(strings[7]+requestURL);
				}
			
		} finally {
			// The connection is released on every path after a successful execute, including when
			// reading fails.
			method.releaseConnection();
		}
		return foundNodes;
	}
	
	public String extractLink(String content,String baseUrl)
	{
		boolean temp = JobHandler.controlFlag;
		String url = null;
		System.out.println(strings[9]+baseUrl);
		Source source = new Source(content);
		// The start tags found here are checked in document order. The first one whose type is one
		// of three accepted values, whose rel matches strings[15] and that has an href supplies
		// the link.
		List<StartTag> allStartTags = source.findAllStartTags(strings[19]);
		Iterator iterator = allStartTags.iterator();
		do
		{
			if(!temp)
			{
				// When controlFlag is false, running out of tags means no link qualified, and the
				// method returns null.
				if(!iterator.hasNext()) return null;
			}
			else
				System.out.print("");
			Attributes attributes = ((StartTag)iterator.next()).getAttributes();
			Attribute typeAttribute = attributes.get(strings[12]);
			if(temp || typeAttribute != null)
			{
				String linkType = typeAttribute.getValue();
				if(temp || linkType != null)
				{
					if(temp || (linkType.equals(strings[18]) || linkType.equals(strings[17]) || linkType.equals(strings[10])))
					{
							Attribute relAttribute = attributes.get(strings[13]);
							if(temp || relAttribute != null)
							{
								String linkRel = relAttribute.getValue();
								if(temp || (linkRel != null && linkRel.equals(strings[15])))
								{
										Attribute hrefAttribute = attributes.get(strings[14]);
										if(temp || hrefAttribute != null)
										{
											url = hrefAttribute.getValue();
											if(temp || url != null)
												break;
										}
								}
							}
					}
				}
			}
		}while(!temp);
		if(url.startsWith("") || url.startsWith(""))
			url = baseUrl.substring(0, baseUrl.indexOf("",7))+url;
		else if(!url.startsWith(strings[16]) && !baseUrl.endsWith(""))
			url = baseUrl.substring(0, baseUrl.lastIndexOf(""))+""+url;
		
		System.out.println( strings[22]+url+" "+baseUrl);
		return url;
	}
	
	public HashSet collectNodes(String content,String baseUrl,boolean followHits,HashSet foundNodes)
	{
		boolean temp = JobHandler.controlFlag;
		System.out.println(strings[9]+baseUrl);
		Source source = new Source(content);
		HashSet nodes = foundNodes;
		// A null set is replaced with a new one, so callers may start with null.
		if(!temp && nodes == null)
			nodes = new HashSet();

		// The same filter as extractLink, but every qualifying href is kept instead of only the
		// first.
		Iterator iterator = source.findAllStartTags(strings[19]).iterator();
		do {
			if(!temp)
			{
				if(!iterator.hasNext()) break;
			}
			Attributes attributes = ((StartTag)iterator.next()).getAttributes();
			Attribute typeAttribute = attributes.get(strings[12]);
			if(!temp && typeAttribute == null)
				continue;
			String linkType = typeAttribute.getValue();
			if(!temp && linkType == null)
				continue;
			
			if(!temp && (!linkType.equals(strings[18]) &&
				!linkType.equals(strings[17]) &&
				!linkType.equals(strings[10])))
				continue;
			
			Attribute relAttribute = attributes.get(strings[13]);
			if(!temp && relAttribute == null)
				continue;

			String linkRel = relAttribute.getValue();
			if(!temp && (linkRel == null || !linkRel.equals(strings[15])))
				continue;
			Attribute hrefAttribute = attributes.get(strings[14]);
			if(!temp && hrefAttribute == null)
				continue;
			String hrefURL = hrefAttribute.getValue();
			if(!temp && hrefURL == null)
				continue;
			
			if (hrefURL.startsWith("") || hrefURL.startsWith(""))
				hrefURL = baseUrl.substring(0, baseUrl.indexOf("",7))+hrefURL;
			else if(!hrefURL.startsWith(strings[16]) && !baseUrl.endsWith(""))
				hrefURL = baseUrl.substring(0, baseUrl.lastIndexOf(""))+""+hrefURL;
			
			System.out.println( strings[11]+hrefURL);
			nodes.add(new NewCanalNode(hrefURL));	
			// With followHits set, only the first qualifying link is added to the set.
			if(followHits)
				break;
		} while(!temp);
		return nodes;
		
	}
	
	/**
	 * The Integer from runSearch is -1 when the job was cancelled or found no pages, and 1
	 * otherwise.
	 */
	public Object call() throws Exception {
		return runSearch();
	}
	/**
	 * The entries serve both as console message prefixes and as the tag, attribute and value names
	 * the parsers match against.
	 */
	private static String strings[];
	/**
	 * Static initializers run in textual order, so params gets its timeout before this table is
	 * filled, and both are set before any instance exists.
	 */
	static
	{
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i]);
	}

	// XOR-decodes an obfuscated message string with a repeating five-value key
	private static String decode(String text)
	{
		// Each character is XORed with one of five values chosen by its position mod 5, so the
		// pattern repeats every five characters. Because XOR is its own inverse, the same routine
		// both encodes and decodes.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 40;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
