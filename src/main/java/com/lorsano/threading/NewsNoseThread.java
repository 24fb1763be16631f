/*
 * Fetches one news feed for a tree node over HTTP, parses it with ROME and turns its new or
 * changed entries into ArticleObjects. The fetch waits on startSignal, downloads the whole body
 * and releases the connection, then parses the buffered bytes. Publish stamps stored in
 * BigBlogZooView, keyed by a hash of a URI, decide whether the feed or an entry is skipped.
 * Articles are either queued with FeedWriter (publish mode) or handed to SearchCatcher, and the
 * fetch counts down doneSignal when it finishes. A static helper, extractLinks, pulls filtered
 * link values from HTML start tags.
 */
package com.lorsano.threading;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.LinkLocaliser;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class NewsNoseThread  implements Callable{


	static Logger log =Logger.getLogger(NewsNoseThread.class.getName());
	/**
	 * Shared by every instance; the static block gives it a 3000 ms socket timeout, and it is set
	 * on a GET only after a 200 status.
	 */
	private static HttpMethodParams params= new HttpMethodParams();
	//string table, stored xor-masked
	private static String[] texts;
	/**
	 * Run number given by the creator, exposed as text through getCount.
	 */
	private long count=0l;
	private String startUrl;
	private SyndFeedInput input;
	private final CountDownLatch startSignal;
	private final CountDownLatch doneSignal;
	private HttpClient httpClient;
	/**
	 * Kept in a field so releaseRequest, called from outside, can free the same connection the
	 * fetch is using.
	 */
	private GetMethod get=null;
	private NewCanalNode node;
	private SearchCatcher searchCatcher;
	private IProgressMonitor monitor; 
	private boolean publishArticles;

	static {
		// Each entry passes through decode once, at class load, and all later reads index this
		// array.
		texts = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
		params.setSoTimeout(3000);
	}

	/**
	 * XORs each char with a key that cycles every five positions, so index 7 uses key 63 (7 % 5 =
	 * 2); applying it twice restores the input. The result is interned.
	 */
	private static String decode(String masked){
		char[] chars = masked.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NewsNoseThread(long runnableCount,NewCanalNode node,SyndFeedInput input,HttpClient httpClient,CountDownLatch startSignal, CountDownLatch doneSignal,
			SearchCatcher searchCatcher,IProgressMonitor monitor,boolean publishArticles
	){
		this.monitor=monitor;
		this.count=runnableCount;
		this.startSignal=startSignal;
		this.doneSignal=doneSignal;
		this.httpClient=httpClient;
		this.node=node;
		this.input=input;
		this.searchCatcher=searchCatcher;
		this.publishArticles=publishArticles;
	}

	/**
	 * Counts down doneSignal and frees the current GET's connection.
	 */
	public void releaseRequest(){
		doneSignal.countDown();
		if(JobHandler.controlFlag || (get!=null)) get.releaseConnection();
	}

	public String getCount(){
		return count+"";
	}

	/**
	 * Returns an empty list when no matching start tag is found.
	 */
	public static ArrayList extractLinks(final String contentAreaText,String landingSearchUrl){//extracts localised links, dropping those with a size under 80 or a side ratio outside 0.5 to 2
		ArrayList toReturn = new ArrayList(0);
		Source source=new Source(contentAreaText);   
		Iterator i = source.findAllStartTags(texts[3]).iterator();	
		// With JobHandler.controlFlag unset, the loop ends once the tag iterator is exhausted.
		while(true || JobHandler.controlFlag){
			if(i.hasNext()){
				StartTag tag=(StartTag)i.next();	
				Attributes atts=tag.getAttributes();
				Attribute linkAttrib=atts.get(texts[0]);
				// With JobHandler.controlFlag unset, a tag lacking the link attribute or its value
				// is passed over.
				if(linkAttrib==null && !(JobHandler.controlFlag)) continue;
				String link = linkAttrib.getValue();
				if(link==null && !(JobHandler.controlFlag))  continue;
				// Relative links are resolved against landingSearchUrl before any size check.
				link = LinkLocaliser.localise(landingSearchUrl, link);
				Attribute firstAttrib = null;
				Attribute secondAttrib=null;

				// A scan over every attribute, so the last attribute with a matching key wins.
				Iterator it = atts.iterator();
				while(it.hasNext()){

					Attribute attrib = (Attribute)it.next();
					if(attrib==null) continue;
					if(attrib.getKey().equals(texts[1]) || JobHandler.controlFlag) firstAttrib=attrib;
					if(attrib.getKey().equals(texts[2]) || JobHandler.controlFlag) secondAttrib=attrib;
				}
				//links without both size attributes are kept unchecked
				if(firstAttrib==null || secondAttrib==null){
					toReturn.add(link);
					continue;
				}
				try {						
					int secondValue = Integer.parseInt(secondAttrib.getValue());
					int firstValue = Integer.parseInt(firstAttrib.getValue());
					// For example first 160 and second 100 gives ratio 1.6 and the link is kept;
					// 300 by 100 gives 3.0 and it is dropped; any side of 79 is dropped first.
					if(firstValue < 80 || secondValue < 80) continue;
					float ratio=firstValue/(float)secondValue;
					if(ratio>0.5 || JobHandler.controlFlag){
						if(ratio < 2.0f || JobHandler.controlFlag){
							toReturn.add(link);
						}
					}	
				} catch (NumberFormatException e) {
					// A non-numeric size drops that link but the loop goes on.
					e.printStackTrace();
				}
			}
			else
				if(!(JobHandler.controlFlag)) break;
		} 
		return toReturn;
	}


	/**
	 * Returns 1 when the feed is unchanged or all entries were handled, -1 on cancellation, and 0
	 * on a bad URL, a non-200 status, a failed body read or any caught exception.
	 */
	public Integer fetchFeed(){
		//do the reading & then parsing of the node's feed
		if(JobHandler.controlFlag || (!monitor.isCanceled())){

			try {
				// Holds every task until the shared start latch opens so the fetches begin
				// together.
				startSignal.await();
			} catch (InterruptedException e) {
				//the fetch goes on even when the wait is interrupted
			}
			startUrl = node.getKey();

			try {
				// Built only to validate the key; a malformed one counts down doneSignal and
				// returns 0 without reporting work.
				new URL(startUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				doneSignal.countDown();
				return 0;
			}
			try {
				get = new GetMethod(startUrl);
				get.setFollowRedirects(true);
				int statusCode = httpClient.executeMethod(get);
				if(JobHandler.controlFlag || (statusCode==HttpStatus.SC_OK)){
					get.setParams(params);
				}else{
					log.error(texts[9]+get.getStatusLine());
					monitor.worked(1);
					doneSignal.countDown();
					get.releaseConnection();
					return 0;
				}		
				byte[] responseBody=null;
				if(JobHandler.controlFlag ||(! monitor.isCanceled())){
					try {
						// The full body is buffered so the connection can be released before the
						// slower parse.
						responseBody = get.getResponseBody();
						//Caution - this implies all feeds parsed must be read in
						//then parsed offline 
						get.releaseConnection();
					} catch (Throwable e) {
						get.releaseConnection();
						monitor.worked(1);
						doneSignal.countDown();
						get.releaseConnection();
						return 0;
					}
				}else{
					monitor.worked(1);
					doneSignal.countDown();
					get.releaseConnection();
					return -1;
				}
				if(JobHandler.controlFlag ||(! monitor.isCanceled())){
					XmlReader reader = new XmlReader(new ByteArrayInputStream(responseBody));
					SyndFeed feed = input.build(reader);
					String descr="";
					List<SyndEntry> entries=(List)feed.getEntries();
					//check and store default feed publish time
					String feedDescr = feed.getTitle();
					Date feedPublished = feed.getPublishedDate();
					//fall back to the start url when the feed has no uri

					String baseURI = feed.getUri();
					if(!(JobHandler.controlFlag ) &&(baseURI == null)){
						baseURI=startUrl;   
					} 
					reader.close();
					// Hashing the URI bytes gives the long key under which the last seen publish
					// time is stored.
					long urlKey = BigBlogZooView.ns.hash(baseURI.getBytes());
					long publicationStamp = BigBlogZooView.getPublicationStamp(urlKey);
					// When the feed's publish time equals the stored stamp the entries are not
					// read at all; otherwise the new time is stored and parsing goes on. A feed
					// without a publish date is always parsed.
					if(!(JobHandler.controlFlag ) && feedPublished != null){
						long feedLong = feedPublished.getTime();
						if(!(JobHandler.controlFlag ) &&(publicationStamp == feedLong)){
							monitor.worked(1);
							doneSignal.countDown();
							get.releaseConnection();
							return 1;//feed unchanged since the stored publish time
						}else{
							BigBlogZooView.setPublicationStamp(urlKey, feedLong);
						}
					}

					SyndEntry[] entriesArray = new SyndEntry[entries.size()];
					entries.toArray(entriesArray);
					String title="";
					String url=null;
					boolean skip=false;
					// Cancellation is checked at the top of each entry so a long feed can be
					// stopped mid-way.
					for(int i=0;JobHandler.controlFlag ||(i<entriesArray.length);i++){	
						if(JobHandler.controlFlag ||(monitor.isCanceled())){
							monitor.worked(1);
							doneSignal.countDown();
							get.releaseConnection();
							return -1;
						}
						Thread.yield();
						// The entry URI is used as the article URL only if it starts with
						// texts[6]; otherwise, or when it is null, the entry link is used.
						String entryUri = entriesArray[i].getUri();
						url = entryUri;
						if(!(JobHandler.controlFlag ) && url != null ){
							if(!(JobHandler.controlFlag ) && !url.startsWith(texts[6])){
								url = entriesArray[i].getLink();
								if(JobHandler.controlFlag ) url = entriesArray[i].getLink();
							}
						} else {
							url = entriesArray[i].getLink();
						}
						if(JobHandler.controlFlag ||(url!=null)){
							SyndContent description = entriesArray[i].getDescription();
							title = entriesArray[i].getTitle();
							// Entries without a title are skipped before any stamp is written.
							if(!(JobHandler.controlFlag ) && title == null){
								continue;
							}
							Date d = entriesArray[i].getPublishedDate();
							//entries are keyed by their own uri
							long entriesUrlKey =  BigBlogZooView.ns.hash(entryUri.getBytes()); 
							long entryPubStamp = BigBlogZooView.getPublicationStamp(entriesUrlKey);
							// Undated entries are delivered once, stamped with the current time; a
							// dated entry is new at stamp 0, repeated when the stored time equals
							// its date, and treated as updated otherwise, so stored 1000 against
							// date 2000 is not skipped.
							if(d == null){
								skip = entryPubStamp != 0;//delivered before
								if(!skip) BigBlogZooView.setPublicationStamp(entriesUrlKey, System.currentTimeMillis());
							}else if(!(JobHandler.controlFlag ) && entryPubStamp == 0){
								skip=false;//not delivered yet
								BigBlogZooView.setPublicationStamp(entriesUrlKey, d.getTime());
							}else{
								Date storedDate = new Date(entryPubStamp);
								if(!(JobHandler.controlFlag ) && storedDate.equals(d)){
									skip=true;
								}else{
									skip=false;//i.e. updated article 
								}
							}
							if(!skip){
								if(!(JobHandler.controlFlag ) && (monitor.isCanceled())){
									monitor.worked(1);
									doneSignal.countDown();
									get.releaseConnection();
									return -1;
								}
								ArticleObject ob = new ArticleObject();
								//set the feed details on the acquired object
								ob.setTitle(title);
								ob.setHeadline(title);
								// page and ob are the same object; page is what SearchCatcher
								// receives.
								ArticleObject page =  ob;
								if(JobHandler.controlFlag ) page = ob;
								ob.setUrl(url);
								ob.setFeedUrl(startUrl);
								if(JobHandler.controlFlag ||(entriesArray[i].getPublishedDate()!=null)){									
									ob.setPublishedDate(entriesArray[i].getPublishedDate());
								}else{ob.setPublishedDate(new Date());}
								if(!(JobHandler.controlFlag ) && !publishArticles){ 
									if(JobHandler.controlFlag || (description == null)){
										ob.setDescription(texts[4]);
									}else{
										try {
											// The description is encoded with the platform default
											// charset and decoded again with the charset named by
											// texts[5].
											String fetchedAtomDescr=new String((description.getValue()).getBytes(),texts[5]);
											ob.setDescription(fetchedAtomDescr);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}

								} 
								if(!(JobHandler.controlFlag ) && publishArticles){
									// Collects the keys of feed-URL nodes that are children of
									// this node's siblings, comparing nodes by key.
									CanalContentProvider treeProv = BigBlogZooView.getContentProvider();
									NewCanalNode parent = (NewCanalNode)treeProv.getParent(node);
									Object[] neighbours = treeProv.getChildren(parent);
									ArrayList <String> topsyNeighbours = new ArrayList(0);
									for(int k=0;JobHandler.controlFlag ||(k<neighbours.length);k++){
										if(!(JobHandler.controlFlag ) && !((NewCanalNode)neighbours[k]).getKey().equals(node.getKey())){
											Object[] grandKids = treeProv.getChildren(neighbours[k]);
											if(!(JobHandler.controlFlag ) && grandKids==null) continue;
											for(int m=0;JobHandler.controlFlag ||(m<grandKids.length);m++){
												NewCanalNode grandkid = (NewCanalNode)grandKids[m];
												int typ = grandkid.getType();
												if(JobHandler.controlFlag || (typ == CONSTANTS.TYPE_FEED_URL)){
													topsyNeighbours.add(grandkid.getKey());
												}
											}
										}
									}	
									StringBuffer topsyBuffer= new StringBuffer();
									StringBuffer suffixBuffer = new StringBuffer();

									// Published articles are keyed by the requested URL, unlike
									// the stamp lookups above.
									long pubURLKey= BigBlogZooView.ns.hash(startUrl.getBytes());
									suffixBuffer.append(texts[10]);
									if(feedDescr == null){
										feedDescr = texts[8];
									}
									StringBuffer contentStripDown = new StringBuffer();
									// The published description is the entry description, or
									// texts[7] without one, followed by the texts[10] suffix.
									if(!(JobHandler.controlFlag ) && (description!=null)){
										contentStripDown.append(description.getValue());
									}else{
										contentStripDown.append(texts[7]);
									}
								
									contentStripDown.append(topsyBuffer.toString());
									contentStripDown.append(suffixBuffer.toString());

									try {
										ob.setDescription(new String(contentStripDown.toString().getBytes(),texts[5]));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

									// The suffix is also passed on its own together with the key
									// and the monitor.
									FeedWriter.queueArticleByUrl(ob,suffixBuffer.toString(),pubURLKey,monitor);
								}
								Thread.yield();
								if(!publishArticles){
									searchCatcher.addResult(true,page,node);
								}
							}
						}
					} 
					// Drops the parser reference once the whole feed has been processed.
					input = null;
					monitor.worked(1);
					doneSignal.countDown();
					get.releaseConnection();
					return 1;
				}else{
					monitor.worked(1);
					doneSignal.countDown();
					get.releaseConnection();
					return -1;
				}
			} catch (IllegalArgumentException e) {
				log.error(e.getMessage());
				log.error(e.getCause());
			} catch (FeedException e) {
				log.error(e.getMessage());
				e.printStackTrace();
				log.error(e.getCause());
			}catch(IOException ex){
				ex.printStackTrace();
				log.error(ex.getCause());
				log.error(ex.getMessage());
			}
			catch(Exception e){ 
				log.error(e.getCause());
				e.printStackTrace();
			}catch(Throwable e){
				log.error(e.getCause());
				log.error(e.getMessage());
				e.printStackTrace();
			}
		}else{
			return -1;
		}
		// Reached after any caught exception, so failures report work, count down and return 0.
		monitor.worked(1);
		doneSignal.countDown();
		if(get!=null) get.releaseConnection();
		return 0;

	}

	/**
	 * Lets an executor run the fetch; the Integer from fetchFeed becomes the Future's result.
	 */
	public Object call() throws Exception{
		return this.fetchFeed();
	}
}
