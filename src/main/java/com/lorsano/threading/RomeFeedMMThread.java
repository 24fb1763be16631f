/*
 * Fetches one RSS or Atom feed over HTTP, parses it with ROME and runs each regex pattern against
 * the feed's own description and title and against every entry's description, title and, when
 * inText is set, the text of the page the entry links to. Each hit becomes an ArticleObject in a
 * shared list, and the matchset of pattern-plus-link keys keeps one pattern from reporting the
 * same link twice. After all entries are scanned, the list goes to the SearchCatcher in search
 * mode or to the MediaMinderCatcher otherwise. The task runs as a Callable: it waits on a shared
 * start latch, counts down a shared done latch once per return path, and returns -1 when the
 * progress monitor is cancelled, 0 when the feed is ignored or fails, and 1 otherwise.
 */
package com.lorsano.threading;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.htmlparser.HTMLParser;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Each instance handles a single feed URL, and its matchset and list are filled across all three
 * collect methods during one fetchFeed run.
 */
public class RomeFeedMMThread implements Callable{
	private String url;
	private Pattern[] patterns;
    private MediaMinderCatcher mmc;
    static Logger log = Logger.getLogger(RomeFeedMMThread.class.getName());
    private HttpClient httpClient;
    private boolean inText;
    /**
     * Static, so every instance and every GET it issues shares the same method parameters.
     */
    private static HttpMethodParams params;
    
    /**
     * Holds keys made of the pattern's string form followed by a link, so a pattern already
     * matched for a link is skipped by later collect calls.
     */
    HashSet matchset = new HashSet();
    /**
     * Same as patterns.length; the collect methods loop over patterns up to this count.
     */
    private int queryLen;

	private SyndFeedInput input;

	private SearchCatcher searchCatcher;
	/**
	 * When true, matches are handed to searchCatcher instead of being processed by mmc.
	 */
	private boolean justsearch = false;
	
	private NewCanalNode node; 


	//Start Signal
	private final CountDownLatch startSignal;

	//Progress monitor
	private IProgressMonitor monitor;


	//Date to compare with
	private Date oldestDate;

	//List of ArticleObject matches
	private ArrayList list;

	//Flags to see whether I should look at description or title
	private boolean ignoreTitle = false;
	private boolean ignoreDesc = false;

	// Upload to ftp server or not
	private boolean ftpupload = false;

	// stylesheet for search
	private String xsltfilename;

	// Counted down when this fetch is done
	private CountDownLatch doneSignal;

	static{
		params = new HttpMethodParams();
		// A 6000 ms socket read timeout applies to both the feed request and every page request
		// made by matchPageContent.
		params.setSoTimeout(6000);
	}
	
	
	public RomeFeedMMThread(String url, Pattern[] patterns, SyndFeedInput input, MediaMinderCatcher mmc, HttpClient httpClient, 
			boolean inText, boolean justsearch, SearchCatcher searchCatcher, Date date, NewCanalNode node,CountDownLatch startSignal,
			IProgressMonitor monitor, boolean ftpupload,String xsltfilename, CountDownLatch doneSignal){
		this.xsltfilename = xsltfilename;
		this.monitor = monitor;
		this.startSignal = startSignal;
		this.node = node;
		this.justsearch = justsearch;
		this.httpClient = httpClient;
		this.inText = inText;
		this.mmc = mmc;
		this.url = url;
		this.patterns = patterns;
		queryLen = patterns.length;
		this.input = input;
		this.searchCatcher = searchCatcher;
		this.oldestDate = date;
		this.ftpupload = ftpupload;
		this.doneSignal = doneSignal;
	}

	
	public Integer fetchFeed(){

		// The done latch is counted down here by hand because the try/finally that normally does
		// it has not been entered yet.
		if(monitor.isCanceled()){
			doneSignal.countDown();
			return -1;
		}
		try {
			// Every fetch task blocks here until the shared start latch opens, so all feeds begin
			// together; an interrupt just lets this task start early.
			startSignal.await();
		} catch (InterruptedException e1) {
			// go on without waiting
		}
		//if the feed is on the ignore list, do nothing
		if(Library.isIgnored(url)){
			// Ignored feeds count down the latch themselves and report 0 without any network
			// access.
			doneSignal.countDown();
			return 0;
		}

		//Else do some work
		else{
			GetMethod feedmethod = null;

			int statusCode = 0;
			
			try{
				feedmethod = new GetMethod(url);
				feedmethod.setParams(params);
				feedmethod.setFollowRedirects(true);

				// Redirects are followed, and any status other than 200 is logged and reported as
				// 0 below.
				statusCode = httpClient.executeMethod(feedmethod);
				if(monitor.isCanceled()){
					return -1;
				}
				if(statusCode != HttpStatus.SC_OK) {
					log.error("" + feedmethod.getStatusLine());
					return 0;
				}
				byte[] responseBody = null;
				// A failed body read is retried once; if the second read also throws, the outer
				// IOException handler reports 0.
				try{
					responseBody = feedmethod.getResponseBody();
				}
				catch(java.io.IOException e){
					log.error("" + e.getMessage());
					responseBody = feedmethod.getResponseBody();
				}
				// The whole body is already in memory, so the connection can be returned at once;
				// the finally block releases it again for paths that throw earlier.
				feedmethod.releaseConnection();

				ByteArrayInputStream bais = new ByteArrayInputStream(responseBody);    
				SyndFeed feed = input.build(new XmlReader(bais));

				if(monitor.isCanceled()){
					return -1;
				}
				String title = feed.getTitle();
	            
	            String desc = feed.getDescription(); 
	            String link = null;
	            if(feed.getUri() == null || !feed.getUri().startsWith(""))
	        	link = feed.getLink();
	            else link = feed.getUri();
	            List entries = null;
	            java.util.Date publishedDate = null;            
	            entries = feed.getEntries();
	            publishedDate = feed.getPublishedDate();
	            
	            // If the last fetched date was available, ignore older content
	            if (publishedDate != null && this.oldestDate != null && publishedDate.before(this.oldestDate)){
	            	return 1;
	            }
	            
	            // if date is unavailable, make up a date
	            if (publishedDate == null) publishedDate = new Date(System.currentTimeMillis());

	            // collect matches in the feed description
	            if(desc != null){
	            	// With fromFeed true, any hit in the feed description is linked to the feed
	            	// URL rather than to the feed's own link.
	            	collectFeedMatches(desc, title, link, publishedDate, feed, queryLen, true,url);
	            }
	            
	            // collect matches in feed title
	            if(title != null){
	            	// The feed title is matched by the entry-title routine, again with fromFeed
	            	// true.
	            	collectEntryMatches(desc, title, link, publishedDate, feed, queryLen, true,url);
	            }

	            // cycle over entries
	            Iterator entryIterator = entries.iterator();
	            while(entryIterator.hasNext()){
	            	if(monitor.isCanceled()){
	            		return -1;
	            	}
	            	SyndEntry entryObj = (SyndEntry) entryIterator.next();
	            	String urlEntry = null;
	            	if(entryObj.getUri() == null || !entryObj.getUri().startsWith(""))
	            		urlEntry = entryObj.getLink();
	            	else
	            		urlEntry = entryObj.getUri();
	            	// Entries that yield no link are skipped, because the link is needed for the
	            	// ignore check, the date store key and the match keys.
	            	if(urlEntry == null){
	            		continue;
	            	}

	    			if(Library.isIgnored(urlEntry)) continue;
	            	Date entryPublishedDate = entryObj.getPublishedDate();
	                 // If the last fetched date was available....
	                 if ((entryPublishedDate != null && this.oldestDate != null) && entryPublishedDate.before(this.oldestDate)){
	                	 continue;
	                 }
	            	
	            	SyndContent scont =	entryObj.getDescription();
	            	String description = "";
	            	// Both flags are reset for every entry, so a missing description or title on
	            	// one entry does not affect the next.
	            	ignoreDesc = false;
	            	ignoreTitle = false;
	            	if(scont==null){
	            		ignoreDesc = true;
	            	}
	            	else{
	            		description = scont.getValue();	
	            	}
	            	if(entryObj.getTitle() == null){
	            		ignoreTitle = true;
	            	}

	            	// remember the date of each entry, and use it for entries that carry none
	            	long key = BigBlogZooView.ns.hash(urlEntry.getBytes());
	            	long lastFetched = BigBlogZooView.getLastFetched(key);
	            	long now = 0;
					if(lastFetched == 0){
						if(entryPublishedDate == null){
							now = System.currentTimeMillis();
							BigBlogZooView.setLastFetched(key,now);
						}
						else
							BigBlogZooView.setLastFetched(key,entryPublishedDate.getTime());
					}
					else if(entryPublishedDate == null){
						entryPublishedDate = new Date(lastFetched);
					}
					else if (new Date(lastFetched).before(entryPublishedDate)){
						BigBlogZooView.setLastFetched(key,entryPublishedDate.getTime());
					}

	                 // If the last fetched date was available....
	                 if ((entryPublishedDate != null && this.oldestDate != null) && entryPublishedDate.before(this.oldestDate))
	                	 continue;
	                 // On first sight of an undated entry, it takes the same time that was just
	                 // written to the store.
	                 if (entryPublishedDate == null && lastFetched == 0)
	                	 entryPublishedDate = new Date(now);
	                 
	                if (urlEntry != null) {
	                	      	
	                	// The title variable is reused for each entry, so the feed title is no
	                	// longer used after this point.
	                	title = entryObj.getTitle();
	                	
	                	if(monitor.isCanceled()){
	    					return -1;
	    				}
	
		               	// Fetching the linked page is the only step that reports progress, one
		               	// unit per entry.
		               	if(inText){
		               		matchPageContent(description, title, urlEntry, entryPublishedDate);
		               		monitor.worked(1);
		               	}
		               	if(monitor.isCanceled()){
	    					return -1;
	    				}
		            	 // A missing SyndContent leaves description empty and sets ignoreDesc, so
		            	 // such entries get no description match.
		            	 if(description != null && !ignoreDesc){
		            		 collectFeedMatches(description, title, urlEntry, entryPublishedDate, feed, queryLen, false,url);
		            	 }
		            	 if(monitor.isCanceled()){
		            		 return -1;
		            	 }
		            	 
		            	if(title != null && !ignoreTitle){           	
		            		collectEntryMatches(description, title, urlEntry, entryPublishedDate, feed, queryLen, false,url);
		            	}
	                 }
	                else {
	                	log.info("");
	                }
	            }
	            
	            
	            if(monitor.isCanceled()){
	            	return -1;
	            }
	            
	            // List is null when no collect method found a match, and in that case nothing is
	            // passed on.
	            Iterator i = (list == null) ? null : list.iterator();
	            if(i != null){
					while (i.hasNext()) {
						ArticleObject ao = (ArticleObject) i.next();
						if(justsearch){
							// In search mode each match goes to the search catcher together with
							// the tree node; cancellation is not checked in this branch.
							searchCatcher.addResult(false,ao,node);
						}
						else{
							if(monitor.isCanceled()){
		            			return -1;
		            		}
							// Otherwise every field of the match is handed to the catcher,
							// together with the feed URL, the ftp flag, the stylesheet name and
							// the monitor.
							mmc.processMatch(ao.getTitle(), this.url,ao.getLink(),ao.getSnippet(),node,ao.getMatch(),ao.getPattern(),ao.getContent(),ftpupload,ao,monitor,xsltfilename);
						}
					}
	            }
				bais.close();
			} catch (IllegalArgumentException e) {
				// Each handler logs the error and reports 0, or -1 if the user cancelled
				// meanwhile; the finally block still runs after these returns.
				log.error(e.getMessage());
				if(monitor.isCanceled()) return -1;
				return 0;
			} catch (FeedException e) {
				log.error(e.getMessage());
				e.printStackTrace();
				if(monitor.isCanceled()) return -1;
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
				log.error(e.getMessage());
				if(monitor.isCanceled()) return -1;
				return 0;
			} catch (Exception e) {
				log.error(e.getMessage());
				e.printStackTrace();
				if(monitor.isCanceled()) return -1;
				return 0;
			} 
			catch(Throwable e){
				log.error(e.getMessage());
				e.printStackTrace();
				if(monitor.isCanceled()) return -1;
				return 0;
			}
			finally{
				// Runs on every return made inside the try, so together with the two early
				// countdowns the done latch drops once per call.
				doneSignal.countDown();
				if(feedmethod != null)
					feedmethod.releaseConnection();
			}

			// Only reached when the try block finishes normally.
			if(monitor.isCanceled())
				return -1;
		}
		return 1;
	}
	
    /**
     * For each pattern only the first hit in desc counts. The snippet is the text around that hit,
     * and the ArticleObject takes the feed title as its title and desc as its content.
     */
    private void collectFeedMatches(String desc, String title, String link, Date publishedDate, SyndFeed sf, int patternCount, boolean fromFeed,String feedURL){
        Matcher matcher=null;
        
        for (int j=0;j<patternCount;j++){
    		matcher = patterns[j].matcher(desc);
            if(matcher.find()){
                String matchedString = matcher.group();
                // Example: if pattern p already hit link L in a description, p's later title hit
                // on L is skipped, while a different pattern can still report L.
                if(matchset.contains(patterns[j]+link))
                	continue;
                else matchset.add(patterns[j]+link);
                String replacestring = new StringBuilder().append("").append(matchedString).append("").toString();
                ArticleObject ao = new ArticleObject();
                log.info(""+ matchedString);
                ao.setMatch(matchedString.trim());
                ao.setPattern(patterns[j].toString());
                String newdesc = desc.replace(matchedString, replacestring);

	            // The match position is looked up in the rewritten text, and the end is set from
	            // the match length.
	            int startIndex = newdesc.indexOf(matchedString);
	            int endIndex = startIndex + matcher.group().length();
	            int horizonLength = CONSTANTS.BEFORE_AFTER_LENGTH;
	        
	            // The window reaches CONSTANTS.BEFORE_AFTER_LENGTH characters past each side of
	            // the match and is clamped at the ends. With a horizon of 50, a match at index 10
	            // with length 5 starts at 0 and ends at 65, or at desc.length() if that is
	            // shorter.
	            if(startIndex - horizonLength < 0)
	            	startIndex = 0;
	            else
	            	startIndex = startIndex - horizonLength;
	            if(endIndex + horizonLength > desc.length())
	            	endIndex = desc.length();
	            else
	            	endIndex = endIndex + horizonLength;

                newdesc = newdesc.substring(startIndex, endIndex);

                //get the surrounding text                
                if(newdesc!=null){
		            // Works on bytes in the platform charset. It blanks characters from the front
		            // until the first '(' or space, and from the back until the last ')' or space,
		            // then trims, so cut-off words at both edges are dropped. For example, "lo big
		            // world fo" becomes "big world".
		            byte[] tempBytes = newdesc.getBytes();
		            
		            //blank out the leading characters up to the first opening parenthesis or space
		            int l = 0;
		            while(l<tempBytes.length && tempBytes[l]!='(' && tempBytes[l]!=' '){
		            	tempBytes[l] = ' ';
		            	l++;
		            }
		            //blank out the trailing characters back to the last closing parenthesis or space
		            l = tempBytes.length-1;
		            while(l!=0 && tempBytes[l]!=')' && tempBytes[l]!=' '){
		            	tempBytes[l] = ' ';
		            	l--;
		            }
				    
		            String snippet = (new String(tempBytes)).trim();
	                ao.setSnippet(snippet);    
                      
                }
                // The feed's own title becomes the article title, with an empty string when the
                // feed has none.
                String feedTitle = sf.getTitle();
                if (feedTitle==null)
                	feedTitle = "";
                ao.setLink(link);
                if (publishedDate != null)
                	ao.setDate(publishedDate);
                else
                	ao.setDate(new Date());
                // This overrides the link set above: feed-level hits point at the feed URL, and
                // entry hits keep the entry link.
                if(fromFeed) ao.setLink(""+feedURL);
                else ao.setLink(link);
                ao.setFeedUrl(url);
                	
                try {
                	ao.setTitle(new String(feedTitle.getBytes(), ""));
	                if (desc!=null){
	                    ao.setContent(new String(desc.getBytes(), "")); 
	                } else {
	                	ao.setContent(""); 
	                }
                } catch (UnsupportedEncodingException e) {}
                	ao.setDate(publishedDate);
                	if(list == null)list = new java.util.ArrayList();
                	list.add(ao);
            }
        }
    }

    /**
     * Matches each pattern against the title and uses the title itself as the snippet and the
     * article title; desc only fills the content.
     */
    private void collectEntryMatches(String desc, String title, String link, Date publishedDate, SyndFeed sf, int patternCount, boolean fromFeed,String feedURL){

        Matcher titlematcher=null;

        String titles=null;
		try {
			titles = new String(title.getBytes(),"");
		} catch (UnsupportedEncodingException e1) {
			titles = title;
		}

        for (int j=0;j<patternCount;j++){
            titlematcher = patterns[j].matcher(titles);
            if(titlematcher.find()){
                String matchedString = titlematcher.group();
                if(matchset.contains(patterns[j]+link))
                	continue;
                else matchset.add(patterns[j]+link);
                ArticleObject ao = new ArticleObject();
                log.info(""+ matchedString);
                ao.setMatch(titlematcher.group().trim());
                ao.setPattern(patterns[j].toString());
                // titles is reassigned here, so later patterns run against the title as rewritten
                // by earlier matches.
                titles = titles.replace(matchedString, new StringBuilder("").append(matchedString).append("").toString());
                ao.setSnippet(titles);
    			if(fromFeed) ao.setLink(""+feedURL);
    			else ao.setLink(link);
                ao.setFeedUrl(url);
                ao.setDate(publishedDate);
	            ao.setTitle(titles);
	            try {
                  if(desc != null){
                	  ao.setContent(new String(desc.getBytes(),""));
                  }
                  else{
                	  ao.setContent("");
                  }
                } catch (UnsupportedEncodingException e) {}
	            if(list == null)list = new java.util.ArrayList();
            	list.add(ao);
            	log.info(""+ ao.getSnippet() + " " +ao.getTitle());
            }

        }
    }

    /**
     * Fetches the entry's page, reduces it to plain text with HTMLParser and records the first hit
     * of each pattern in that text. All errors are logged and swallowed, so one bad page never
     * stops the rest of the feed. The url parameter hides the field, which is why the feed URL
     * below is read as this.url.
     */
    private void matchPageContent(String desc, String title, String url, java.util.Date date) {
		GetMethod method = null;

		try{
			method = new GetMethod(url);
			method.setFollowRedirects(true);
			method.setParams(params);
			// The status code is not checked, so any response body, including an error page, is
			// scanned.
			httpClient.executeMethod(method);
			byte[] responseBody = null;
			try{
				responseBody = method.getResponseBody();
			}
			catch(IOException e){
				log.error("" + e.getMessage());
				responseBody = method.getResponseBody();
			}
			method.releaseConnection();

			ByteArrayInputStream bais = new ByteArrayInputStream(responseBody);    
	    	responseBody = IOUtils.toByteArray(new HTMLParser(bais).getTextStream());
	    	String pageTxt = new String(responseBody);
	    	
            String matchedString = "";            
			ArticleObject ao = null;
            //get the surrounding text
            StringBuffer sb = null;
                
            for(int i=0;i<queryLen;i++){
            	Matcher matcher = patterns[i].matcher(pageTxt);
            	if(!matcher.find()) continue;
            	matchedString = matcher.group();
                // The key uses the entry link, so a pattern that already hit this entry's page,
                // description or title is not reported again.
                if(matchset.contains(patterns[i]+url))
                	continue;
                else matchset.add(patterns[i]+url);

            	// One buffer is cleared and reused for every pattern instead of being allocated on
            	// each hit.
            	if(sb == null){
            		sb = new java.lang.StringBuffer();
            	}
            	else{
            		sb.setLength(0);
            	}
            	
            	ao = new ArticleObject();
            	ao.setLink(url);
	            log.debug(""+ matchedString);
	            ao.setMatch(matchedString.trim());
	            ao.setPattern(patterns[i].toString());
                // The snippet is the matched text followed by the entry title, or the matched text
                // alone when the entry has no title.
                if(title != null){
                    ao.setTitle(new String(title.getBytes(),""));
                    sb.append("");
	                sb.append(matchedString);
	                sb.append("");
                    sb.append(title);
                    ao.setSnippet(sb.toString());
                    
                }
                else{
                	sb.append("");
	                sb.append(matchedString);
	                sb.append("");
                	ao.setSnippet(sb.toString());
	                ao.setTitle("");
                }
                ao.setFeedUrl(this.url);
				ao.setDate(date);
                try {
                    if(desc != null)
                        ao.setContent(new String(desc.getBytes(),""));
                    else ao.setContent("");
                } catch (UnsupportedEncodingException e) {}
                if(list == null)list = new java.util.ArrayList();
            	list.add(ao);
	            
            }            
		}
		catch (IllegalArgumentException e) {
			log.error(e.getMessage());
		} catch (IOException e) {
			log.error(e.getMessage());

		} catch (Exception e) {
			log.error(e.getMessage());
		} 
		catch(Throwable e){
			log.error(e.getMessage());
		}
		finally{
			if(method != null)
				method.releaseConnection();
		}
    }
    
	/**
	 * The Integer from fetchFeed is what an executor's Future returns: -1, 0 or 1.
	 */
	public Object call() throws Exception {
		return fetchFeed();
	}
}
