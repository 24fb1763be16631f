/*
 * Builds syndication feeds with the ROME Synd* classes from article objects, sorts the entries by
 * date, writes them to local files and hands those files to ContinFTPClient. The two writeFeed
 * methods and the two collect methods work on tree-node arrays with a caller-supplied map, while
 * queueArticle and queueArticleByUrl fill the static articleMap with per-category queues. When a
 * queue reaches a size read from preferences, writePendingArticles or publishWrittenArticle drains
 * it, and flushArticleMap drains whatever remains. Queue reads happen under JobHandler.lock() plus
 * the Vector's own monitor, so they run in step with other users of those queues.
 */
package com.lorsano.feedwriter;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.ArticleWaitingToBeWritten;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.ftp.ContinFTPClient;
import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.threading.JobHandler;
import com.lorsano.threading.NewsNoseThreadManager;
import com.lorsano.transformer.SimpleTransform;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.feed.synd.SyndCategoryImpl;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.feed.synd.SyndImageImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedOutput;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class FeedWriter
{
	/**
	 * Each constant is built once, when the class loads, by passing a literal through toCharBuffer
	 * and then decodeStringChars; the interned result is what the rest of the class sees.
	 */
	public static final String pressreleasetiny = decodeStringChars(toCharBuffer(""));
	public static final String[] pressrelease1title = { decodeStringChars(toCharBuffer("")), decodeStringChars(toCharBuffer("")) };
	public static final String [] pressrelease1Desc = { decodeStringChars(toCharBuffer("")), decodeStringChars(toCharBuffer("")) };
	public static final String escapedleft = decodeStringChars(toCharBuffer(""));
    public static final String escapedright = decodeStringChars(toCharBuffer(""));
    /**
     * Prefix for every remote path that publishWrittenArticle builds from the article's buildPath
     * methods.
     */
    private static final String headlinesDir = decodeStringChars(toCharBuffer("")); 
    public static final String pressreleasetinydescd = decodeStringChars(toCharBuffer("")); 
	/**
	 * Shared string table, read only by index. Index 1 is used as a charset name for every writer
	 * and for URLEncoder, indexes 0, 2, 3, 4, 7 and 17 are preference keys, and the others supply
	 * file-path parts, fallback texts and fixed feed fields.
	 */
	private static String[] decodedStrings = { decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer("")),
	decodeStringChars(toCharBuffer(""))
	};
    /**
     * Static queue store: category key to a Vector of ArticleWaitingToBeWritten. queueArticle and
     * queueArticleByUrl add to it, writePendingArticles clears the Vectors it is given, and
     * flushArticleMap empties the whole map. The writeFeed and collect methods take a parameter
     * with the same name, which hides this field inside them.
     */
    private static Hashtable articleMap = new Hashtable(); 
    static Logger log;
	
	/**
	 * Runs when the class loads, before any method here can be called.
	 */
	static
	{
        // Sets the default locale for the whole JVM, not just this class, so every later
        // locale-sensitive format that relies on the default uses US rules.
        Locale.setDefault(Locale.US);
        log =  Logger.getLogger(FeedWriter.class.getName());
	};

    /**
     * Builds one feed from tree nodes whose getKey() values index articleMap and writes it to
     * outfile with the platform default charset. Returns false if the file cannot be opened or if
     * output or close fails, and true otherwise. sortFlag 0 gives oldest first, 1 gives newest
     * first, and any other value keeps the node order.
     */
    public static boolean writeFeedByTitleKey(Object[] objs, Hashtable articleMap, String outfile, int sortFlag)
    {
    	int i;
    	SyndFeed feed = new SyndFeedImpl();
    	// The int preference picks the feed format by index into CONSTANTS.REAGGFORMATS. A stored
    	// value outside that array throws ArrayIndexOutOfBoundsException before any file is
    	// touched.
    	feed.setFeedType(CONSTANTS.REAGGFORMATS[ PrefPageOne.getInt(decodedStrings[4]) ]);

    	feed.setTitle(PrefPageOne.getString(decodedStrings[3]));
    	feed.setLink(PrefPageOne.getString(decodedStrings[2]));
    	feed.setDescription(PrefPageOne.getString(decodedStrings[7]));

    	// The array is sized to the node count so that slot i always matches objs[i]. Nodes
    	// without an article leave their slot null until the clean-up below.
    	int articleCount = objs.length;
    	SyndEntry[] entries = new SyndEntry[articleCount];
		NewCanalNode tempNode;             			
 
    	for (i = 0; i < objs.length; i++)
		{
			
			tempNode = (NewCanalNode)objs[i];
			ArticleObject art = (ArticleObject)articleMap.get(tempNode.getKey());
			// A node whose key has no article is skipped rather than failing the whole feed.
			if(art == null)
				continue;
			
			entries[i] = new SyndEntryImpl();
			if(art.getTitle() != null)
			{
				entries[i].setTitle(art.getTitle());
			}
			else
			{
				entries[i].setTitle(decodedStrings[5]);
			}
			
			entries[i].setLink(art.getLink());
			if (art.getDate() != null)
			{
				entries[i].setPublishedDate(art.getDate());
			}
			else
			{
				// Missing dates become the current time, so every entry has a non-null published
				// date and the compareTo in sortEntriesByDate cannot throw.
				entries[i].setPublishedDate(new Date());
			}
			if(art.getDescription() != null)
			{
				SyndContent description = new SyndContentImpl();
				description.setValue(art.getDescription());
				entries[i].setDescription(description);
			}
			else
			{
				SyndContent description = new SyndContentImpl();
				description.setValue(decodedStrings[6]);
				entries[i].setDescription(description);
			}
		}
    	// Drops the null slots left by skipped nodes. For example, 5 nodes with 2 missing articles
    	// give 3 entries, and articleCount becomes 3 for the loops below.
    	List filled = new ArrayList(Arrays.asList(entries));
    	filled.removeAll(Collections.singleton(null));
    	entries = (SyndEntry[]) filled.toArray(new SyndEntry[0]);
    	articleCount = entries.length;
    	
    	ArrayList entryList = new ArrayList(articleCount);
    	// Case 0 sorts ascending (direction 1) and case 1 sorts descending (direction -1). Both
    	// sort the entries array in place before copying it into the list.
    	switch(sortFlag)
    	{
	    	case(0) :
		    	{
		    		SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, 1);
		    		for (i =0; i < articleCount; i++)
		    		{
		    			entryList.add(sortedEntries[i]);
		    		}
		    	}
		    	break;
	    	case(1) :
	    	{
	    		SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, -1);
	    		for (i = 0; i < articleCount; i++)
	    		{
	    			entryList.add(sortedEntries[i]);
	    		}
	    	}
	    	break;
	    	// Any other flag keeps the original node order, minus the skipped nodes.
	    	default :
    		{
    			for (i = 0; i < entries.length; i++)
    	    	{
    				entryList.add(entries[i]);
    	    	}
    			break;
    		}
    	}
    	
    	feed.setEntries(entryList);

    	Writer writer = null;
    	
		try
		{
			// FileWriter replaces any existing file and encodes with the platform default charset,
			// unlike the queue writers below, which name a charset explicitly.
			writer = new FileWriter(outfile);
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			return false;
		}
		
		SyndFeedOutput sout = new SyndFeedOutput();
		// The writer is closed only after a successful output. Either exception type is printed
		// and reported as false.
		try
		{
			sout.output(feed, writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (FeedException e1)
		{
			e1.printStackTrace();
			return false;
		}
		
		return true;
    	
    }
    
    /**
     * Same steps as writeFeedByTitleKey, except that articles are looked up by each node's
     * getData() value instead of getKey().
     */
    public static boolean writeFeedByLinkKey(Object[] objs, Hashtable articleMap, String outfile, int sortFlag)
    {
    	int i;
    	SyndFeed feed = new SyndFeedImpl();
    	feed.setFeedType(CONSTANTS.REAGGFORMATS[ PrefPageOne.getInt(decodedStrings[4]) ]);

    	feed.setTitle(PrefPageOne.getString(decodedStrings[3]));
    	feed.setLink(PrefPageOne.getString(decodedStrings[2]));
    	feed.setDescription(PrefPageOne.getString(decodedStrings[7]));

    	int articleCount = objs.length;
    	SyndEntry[] entries = new SyndEntry[articleCount];
		NewCanalNode tempNode;             			
 
    	for (i = 0; i < objs.length; i++)
		{
			
			tempNode = (NewCanalNode)objs[i];
			// The lookup uses getData(); this is the only difference from the title-keyed variant.
			ArticleObject art = (ArticleObject)articleMap.get(tempNode.getData());
			if(art == null)
				continue;
			
			entries[i] = new SyndEntryImpl();
			if(art.getTitle() != null)
			{
				entries[i].setTitle(art.getTitle());
			}
			else
			{
				entries[i].setTitle(decodedStrings[5]);
			}
			
			entries[i].setLink(art.getLink());
			if (art.getDate() != null)
			{
				entries[i].setPublishedDate(art.getDate());
			}
			else
			{
				entries[i].setPublishedDate(new Date());
			}
			if(art.getDescription() != null)
			{
				SyndContent description = new SyndContentImpl();
				description.setValue(art.getDescription());
				entries[i].setDescription(description);
			}
			else
			{
				SyndContent description = new SyndContentImpl();
				description.setValue(decodedStrings[6]);
				entries[i].setDescription(description);
			}
		}
    	List filled = new ArrayList(Arrays.asList(entries));
    	filled.removeAll(Collections.singleton(null));
    	entries = (SyndEntry[]) filled.toArray(new SyndEntry[0]);
    	articleCount = entries.length;
    	
    	ArrayList entryList = new ArrayList(articleCount);
    	switch(sortFlag)
    	{
	    	case(0) :
		    	{
		    		SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, 1);
		    		for (i = 0; i < articleCount; i++)
		    		{
		    			entryList.add(sortedEntries[i]);
		    		}
		    	}
		    	break;
	    	case(1) :
	    	{
	    		SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, -1);
	    		for (i = 0; i < articleCount; i++)
	    		{
	    			entryList.add(sortedEntries[i]);
	    		}
	    	}
	    	break;
	    	default :
    		{
    			for (i = 0; i < entries.length; i++)
    	    	{
    				entryList.add(entries[i]);
    	    	}
    			break;
    		}
    	}
    	
    	feed.setEntries(entryList);
       				
    	Writer writer = null;
    	
		try
		{
			writer = new FileWriter(outfile);
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			return false;
		}
		
		SyndFeedOutput sout = new SyndFeedOutput();
		try
		{
			sout.output(feed, writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (FeedException e1)
		{
			e1.printStackTrace();
			return false;
		}
		
		return true;
    	
    }
    
	/**
	 * Looks up articles by getData() and returns them sorted by sortArticleList. A missing article
	 * is added as null, and with flag 0 or 1 the sort calls getDate() on each article, so every
	 * article must then exist and have a date.
	 */
	public static ArrayList collectSortedArticles(Object[] objs, Hashtable articleMap, String outfile, int sortFlag)
	{
		ArrayList arrayList = new ArrayList();
		NewCanalNode tempNode;
	
		for (int i = 0; i < objs.length; i++)
		{
			tempNode = (NewCanalNode)objs[i];
	
			// Unlike the writeFeed methods, null lookups are not skipped here.
			ArticleObject art = (ArticleObject)articleMap.get(tempNode.getData());
			arrayList.add(art);
		}
		
		arrayList = sortArticleList(arrayList, sortFlag);
		
		return arrayList;
	}

	/**
	 * Flags 0 and 1 copy the list into an array, sort the array and return a new list, leaving the
	 * input list's order unchanged. Any other flag returns the very same list object.
	 */
	private static ArrayList sortArticleList(ArrayList arrayList, int sortFlag)
	{
		int i;
		switch(sortFlag)
	   	{
	   	case(0) :
	    	{
	    		ArticleObject[] articles = new ArticleObject[arrayList.size()];
	    		// toArray fills the pre-sized array, so the sort below rearranges this array and
	    		// not the caller's list.
	    		arrayList.toArray(articles);
	    		ArticleObject[] sortedArticles = sortArticlesByDate(articles.length, articles, 1);
	    		ArrayList newArrayList = new ArrayList();
	    		for (i = 0; i < sortedArticles.length; i++)
	    		{
	    			newArrayList.add(sortedArticles[i]);
	    		}
	    		return newArrayList;
	    	}
	   	case(1) :
	    	{
	    		ArticleObject[] articles = new ArticleObject[arrayList.size()];
	    		arrayList.toArray(articles);
	    		ArticleObject[] temp = sortArticlesByDate(articles.length, articles, -1);
	    		ArrayList newArrayList = new ArrayList();
	    		for (i = 0; i < temp.length; i++)
	    		{
	    			newArrayList.add(temp[i]);
	    		}
	    		return newArrayList;
	    	}
	   	// No sort: the caller gets back the list it passed in.
	   	default :
	   		{
	   			return arrayList;
	   		}
	   	}
	}
	
    /**
     * Same as collectSortedArticles but keyed by getKey(). Nulls are added for missing articles,
     * and the same date precondition applies when sorting.
     */
    public static ArrayList collectArticlesByTitle(Object[] objs, Hashtable articleMap,String outfile, int sortFlag)
    {
    	ArrayList arrayList = new ArrayList();
		NewCanalNode tempNode;               			
    	int i;
     	
    	for (i = 0; i < objs.length; i++)
		{
			
			tempNode = (NewCanalNode)objs[i];
			ArticleObject art = (ArticleObject)articleMap.get(tempNode.getKey());
			arrayList.add(art);
		}
		arrayList = sortArticleList(arrayList, sortFlag);
		
		return arrayList;
    	
    }
    
    public static void main(String[] args)
    {
       
   	}
    
	/**
	 * Stable in-place insertion sort on the first length elements, returning the same array.
	 * Example with direction 1 and dates [Mar, Jan, Feb]: Jan moves before Mar, then Feb moves
	 * before Mar but stops after Jan, giving [Jan, Feb, Mar]. Direction -1 negates each comparison
	 * and gives newest first.
	 */
	public static ArticleObject[] sortArticlesByDate(int length, ArticleObject[] articles, int sortDir)
	{
	
	    int i, j;
	    ArticleObject index;
	    
	    for (i = 1; i < length; i++) {
	        index = articles[i];
	        j = i;
	        // The strict > 0 stops at equal dates, so articles with the same date keep their input
	        // order.
	        while ((j > 0) && (sortDir*(articles[j-1].getDate().compareTo(index.getDate())) > 0)) {
	            articles[j] = articles[j-1];
	            j--;
	        }
	        articles[j] = index;
	    }    
	    return articles;
	}

	/**
	 * Same insertion sort as sortArticlesByDate, on the entries' published dates. Every entry must
	 * have a non-null date, which the entry builders here guarantee by substituting the current
	 * time.
	 */
	public static SyndEntry[] sortEntriesByDate(int length, SyndEntry[] art, int sortDir)
	{
	
	    int i, j;
	    SyndEntry index;
	    
	    for (i = 1; i < length; i++) {
	        index = art[i];
	        j = i;
	        while ((j > 0) && (sortDir*(art[j-1].getPublishedDate().compareTo(index.getPublishedDate())) > 0)) {
	            art[j] = art[j-1];
	            j--;
	        }
	        art[j] = index;
	    }    
	    return art;
	}

	/**
	 * Turns one queued category into a feed file, optionally an XSL-transformed companion file,
	 * and then uploads both. The Vector must be non-empty, because local and remote paths are set
	 * only from its first element; with an empty Vector, file stays null and opening it throws.
	 * With no monitor, the feed goes through ContinFTPClient.transfer; with a monitor, it goes
	 * through upload and cancel checks.
	 */
	public static void writePendingArticles(Vector v, IProgressMonitor monitor, String xslFile)
	{
		
		// A cancelled run returns before the queue is touched, so its articles stay queued.
		if(monitor != null && monitor.isCanceled())
		{
			return;
		}
		List entryList = new ArrayList();
		
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(decodedStrings[10]);
		
		feed.setTitle(decodedStrings[8]);
		feed.setLink(decodedStrings[15]);
		// Base for every remote name built below: the feed, its alternate name and the XSL output.
		String picURL = PrefPageOne.getString(decodedStrings[17]);
		if(!picURL.endsWith(""))
		{
			picURL += "";
		}
		feed.setDescription(decodedStrings[12]);

		if(monitor != null && monitor.isCanceled())
		{
			return;
		}
		
		String catPath = "";
		File file = null;
		String feedDest = null;
		String fileAlt = null;
		File destXsl = null;
		String xslDest = null;
		String altXsl = null;
      	boolean createLocalDirs = true;
		
		// Both JobHandler's lock and the Vector's monitor are held while the queue is read and
		// cleared. Other threads adding through Vector methods wait until the drain finishes.
		JobHandler.lock();
		synchronized(v)
		{
		for(Iterator i = v.iterator(); i.hasNext();)
		{
			ArticleWaitingToBeWritten article = (ArticleWaitingToBeWritten)i.next();
			ArticleObject art = article.getArticle();

			// local folders and target paths are taken from the first queued article
			if(createLocalDirs)
			{
		    	catPath = article.getCat1();
			    // Ensures the local directory exists before the feed file is created.
			    File f = new File(decodedStrings[11]);
			    if(!f.exists())
			    {
			    	f.mkdirs();
			    }

			    // Local feed file: fixed prefix, then the first article's cat1, then a fixed
			    // suffix.
			    file = new File(new StringBuilder().append(decodedStrings[9]).append(catPath).append(decodedStrings[18]).toString());

			    // Remote feed name and its alternate name use the same cat1 with two different
			    // suffixes.
			    feedDest = new StringBuilder().append(picURL).append(catPath).append(decodedStrings[18]).toString();
			    fileAlt = new StringBuilder().append(picURL).append(catPath).append(decodedStrings[14]).toString();
			    createLocalDirs = false;
			}

			SyndEntry entry = new SyndEntryImpl();
			String title = art.getTitle();
			if(title != null)
			{
				entry.setTitle(title);
			}
			else
			{
				entry.setTitle(decodedStrings[5]);
			}
			entry.setLink(art.getLink());
			// Substitutes the current time for a missing date so the date sort cannot fail on
			// null.
			entry.setPublishedDate(art.getDate() != null ? art.getDate() : new Date());

			SyndContent desc = new SyndContentImpl();
			// No fallback text here: a null description is passed through as-is.
			desc.setValue(art.getDescription());
			entry.setDescription(desc);

			entryList.add(entry);
		}
		// Empties the caller's Vector. When it comes from articleMap, the same Vector stays mapped
		// and starts collecting again from zero.
		v.clear();
		}
		JobHandler.unlock();

		// After the lock is released, only hints to the scheduler to let other threads run.
		Thread.yield();
		if((monitor != null && monitor.isCanceled()))
		{
			return;
		}
		
		SyndEntry[] entries = new SyndEntry[entryList.size()];
		entryList.toArray(entries);
		// Sorting ascending and then reversing gives newest first. For example, Jan, Mar, Feb
		// become Jan, Feb, Mar and then Mar, Feb, Jan. Entries with equal dates end up in reverse
		// queue order.
		SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, 1);
		entryList = new ArrayList();
		for (int i = 0; i < sortedEntries.length; i++)
		{
			entryList.add(sortedEntries[i]);
		}
		
		// A cancel seen just above returns after the Vector was already cleared, so those drained
		// entries are never written.
		Collections.reverse(entryList);
		feed.setEntries(entryList);
				
		Writer writer = null;
		try
		{
			int idx = catPath.lastIndexOf("");
			if(idx < 0)
			{
				idx = catPath.lastIndexOf("");
			}
			
			// When a match is found, the part of catPath before it is created as a directory path
			// relative to the process working directory, not under the local feed folder.
			if(idx > -1)
			{
				String makeDirs = catPath.substring(0, idx);
				File f = new File(makeDirs);
				f.mkdirs();
			}
			// Writes with the charset named in the string table. If the file cannot be opened or
			// the charset is unknown, the method returns and nothing is uploaded.
			final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(file), decodedStrings[1]);
			writer = new BufferedWriter(ows);
		}
		catch (FileNotFoundException e2)
		{
			e2.printStackTrace();
			return;
		}
		catch (UnsupportedEncodingException e3)
		{
			e3.printStackTrace();
			return;
		}
		SyndFeedOutput sout = new SyndFeedOutput();
		// Output failures are only printed; the XSL step and the uploads below still run on
		// whatever reached the file.
		try
		{
			sout.output(feed, writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (FeedException e1)
		{
			e1.printStackTrace();
		}

		if(monitor != null && monitor.isCanceled())
		{
			return;
		}

		// With an XSL file, the just-written feed is transformed and the result is stored next to
		// it under another suffix. The remote names for that result are derived the same way as
		// the feed's.
		if(xslFile != null)
		{
			// Reads the local feed file, so it depends on the write above having completed.
			String html = SimpleTransform.transformWithXsl(xslFile, file);

		 	try
		 	{
		 		// destXsl is assigned first inside the try, so it is set for the uploads below
		 		// even if writing the HTML fails.
		 		destXsl = new File(new StringBuilder().append(decodedStrings[9]).append(catPath).append(decodedStrings[16]).toString());
		 		xslDest = new StringBuilder().append(picURL).append(catPath).append(decodedStrings[16]).toString();
		 		altXsl = new StringBuilder().append(picURL).append(catPath).append(decodedStrings[13]).toString();

		 		final FileOutputStream fos = new FileOutputStream(destXsl);
		 		final OutputStreamWriter ows = new OutputStreamWriter(fos, decodedStrings[1]);
		 		BufferedWriter fw = new BufferedWriter(ows);
		 		fw.write(html);
		 		fw.close();
		 	}
		 	catch (UnsupportedEncodingException e3)
			{
				e3.printStackTrace();
			}
			catch (FileNotFoundException e2)
			{
				e2.printStackTrace();
			}
		 	catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
		
	 	// flushArticleMap calls with no monitor. That path uploads the XSL output without a
	 	// monitor and hands the feed to transfer instead of upload.
	 	if(monitor == null)
	 	{
	 		if(xslFile != null)
	 		{
	 			ContinFTPClient.upload(destXsl.toString(), altXsl, xslDest, false, null);
	 		}
	 		ContinFTPClient.transfer(null, file.toString(), fileAlt, feedDest);
	 		return;
	 	}
		
		if(monitor.isCanceled())
		{
			return;
		}
	 	
	 	// With a monitor, the feed is uploaded before the XSL output.
	 	ContinFTPClient.upload(file.toString(), fileAlt, feedDest, false, monitor);
	 			 	
	 	// Without an XSL file, there is no second file to send.
	 	String uploadFrom = xslFile;
	 	if(uploadFrom == null)
	 	{
	 		return;
	 	}
	 	else
	 	{
	 		uploadFrom = destXsl.toString();
	 	}
	 	
        ContinFTPClient.upload(uploadFrom, altXsl, xslDest, false, monitor);
        
	}	
	
	/**
	 * Publishes one category queue as a feed file chosen by mediaType (0, 1 or 2), then merges
	 * that feed into a template page, writes a per-article side file and uploads them all. monitor
	 * must be non-null, and mediaType must be 0, 1 or 2, or f stays null and opening it fails.
	 * Unlike writePendingArticles, this does not clear v; queueArticleByUrl clears it after the
	 * call.
	 */
	public static void publishWrittenArticle(ArticleWaitingToBeWritten article, Vector v, IProgressMonitor monitor, int mediaType)
	{
		List entryList = new ArrayList();
		
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(decodedStrings[10]);
		

		SyndImageImpl img = new SyndImageImpl();
		img.setDescription(decodedStrings[36]);
		img.setTitle(decodedStrings[33]);
		img.setLink(decodedStrings[15]);
		img.setUrl(decodedStrings[32]);
		feed.setImage(img);
		
		feed.setTitle(pressreleasetiny);
		feed.setLink(decodedStrings[15]);
		feed.setDescription(pressreleasetinydescd);
		
		File f = null;
		
		// article supplies the paths, and the level of buildPath matches mediaType: 1, 2 or 3.
		switch(mediaType)
		{
			case 0 :
				f = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath1(true, false)).toString());
				break;
			case 1 :
				f = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath2(false, true, false)).toString());
				break;
			case 2 :
				f = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath3(false, true, false)).toString());
		}

		// Returns before any file is written, so the queue is left as it was.
		if(monitor.isCanceled())
		{
			return;
		}
		
    	// While the thread manager reports stopping, two fixed entries are added ahead of the
    	// queued articles.
    	boolean stopping = false;
		if(NewsNoseThreadManager.isStopping())
		{
			stopping = true;
		}

	    if(stopping)
    	{
	    	// Both fixed arrays hold two elements, so index i selects a matching title and
	    	// description. The first entry gets one link and the second gets another.
	    	for(int i = 0; i < pressrelease1title.length; i++)
	    	{
				SyndEntry entry = new SyndEntryImpl();
				entry.setTitle(pressrelease1title[i]);
				SyndContent desc = new SyndContentImpl();
				desc.setValue(pressrelease1Desc[i] + decodedStrings[35]);
				entry.setDescription(desc);
				// Dated now, these entries come out on top after the newest-first sort unless an
				// article carries a later date.
				entry.setPublishedDate(new Date());
				if(i == 0)
				{
					entry.setLink(decodedStrings[15]);
					entry.setUri(decodedStrings[15]);
				}
				else
				{
					entry.setLink(decodedStrings[20]);
					entry.setUri(decodedStrings[20]);
				}
				entryList.add(entry);
			}
	    }
	    
		// Read under the same JobHandler lock plus Vector monitor used by writePendingArticles.
		JobHandler.lock();
		synchronized(v)
		{
		for(Iterator i = v.iterator(); i.hasNext();)
		{
			ArticleObject art = ((ArticleWaitingToBeWritten)i.next()).getArticle();
			SyndEntry entry = new SyndEntryImpl();
			// The title is not replaced when null, unlike in writePendingArticles.
			entry.setTitle(art.getTitle());
			
			List l = new ArrayList();
			// At most one category is attached, and only when the article has one.
			if(art.getCategory() != null)
			{
				SyndCategoryImpl syndCat = new SyndCategoryImpl();
				syndCat.setName(art.getCategory());
				l.add(syndCat);
				entry.setCategories(l);
			}
			
			entry.setLink(art.getLink());
			entry.setPublishedDate(art.getDate() != null ? art.getDate() : new Date());
			SyndContent desc = new SyndContentImpl();
			desc.setValue(art.getDescription());
			entry.setDescription(desc);
			
			entryList.add(entry);
		}
		}
		JobHandler.unlock();
		
		Thread.yield();
		// Ascending sort followed by a reverse gives newest first, as in writePendingArticles.
		SyndEntry[] entries = new SyndEntry[entryList.size()];
		entryList.toArray(entries);
			SyndEntry[] sortedEntries = sortEntriesByDate(entries.length, entries, 1);
			entryList = new ArrayList();
			for (int i = 0; i < sortedEntries.length; i++)
			{
				entryList.add(sortedEntries[i]);
			}
		
		// The sorted list replaces any entry order built above.
		Collections.reverse(entryList);
		feed.setEntries(entryList);
				
		Writer writer = null;
		try
		{
			// If opening fails, the method returns before the template merge and all uploads.
			final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(f), decodedStrings[1]);
			writer = new BufferedWriter(ows);
		}
		catch (FileNotFoundException e2)
		{
			e2.printStackTrace();
			return;
		}
		catch (UnsupportedEncodingException e3)
		{
			e3.printStackTrace();
			return;
		}

		SyndFeedOutput sout = new SyndFeedOutput();
		try
		{
			sout.output(feed, writer);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (FeedException e1)
		{
			e1.printStackTrace();
		}

		// The stopping flag is read again after the feed write, so a stop requested during the
		// write skips the template page, the side file and their uploads.
		stopping = false;
		if(NewsNoseThreadManager.isStopping())
		{
			stopping = true;
		}
		
		File h = null;
		String tsFile;
		String upload;
        // The local page file h comes from the same buildPath level as f but with different flags.
        // Its content is f merged into the template at index 23, with the article's category names
        // and level 1, 2 or 3.
        if(!stopping)
 		{
    		switch(mediaType)
    		{
    		case 0 :
    			h = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath1(false, false)).toString());
        		// Level 1 here matches mediaType 0; cases 1 and 2 pass levels 2 and 3.
        		String createFile = SimpleTransform.mergeTemplate(f, decodedStrings[23], article.getCat1(), article.getCat2(), article.getCat3(), article.getCatname(), 1);
          		log.debug(decodedStrings[27]);
          		try
        		{
               		final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(h), decodedStrings[1]);
            		BufferedWriter fw = new BufferedWriter(ows);
        			fw.write(createFile);
        			fw.close();
        		}
        		catch (UnsupportedEncodingException e3)
        		{
					e3.printStackTrace();
				}
        		catch (FileNotFoundException e2)
        		{
        			e2.printStackTrace();
        		}
        		catch (IOException e2)
        		{
        			e2.printStackTrace();
        		}

        		break;
    		case 1 :
    			h = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath2(false, false, false)).toString());
        		String create2Level = SimpleTransform.mergeTemplate(f, decodedStrings[23], article.getCat1(),  article.getCat2(), article.getCat3(),article.getCatname(), 2);
          		log.debug(decodedStrings[27]);
          		try
        		{
               		final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(h), decodedStrings[1]);
            		BufferedWriter fw = new BufferedWriter(ows);
        			fw.write(create2Level);
        			fw.close();
        		}
        		catch (UnsupportedEncodingException e3)
        		{
					e3.printStackTrace();
				}
        		catch (FileNotFoundException e2)
        		{
        			e2.printStackTrace();
        		}
        		catch (IOException e2)
        		{
        			e2.printStackTrace();
        		}
				
        		break;
        	case 2 :
        		h = new File(new StringBuilder().append(decodedStrings[19]).append(article.buildPath3(false, false, false)).toString());
        		String create3Level = SimpleTransform.mergeTemplate(f, decodedStrings[23], article.getCat1(), article.getCat2(), article.getCat3(), article.getCatname(), 3);
          		log.debug(decodedStrings[27]);
          		try
        		{
               		final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(h), decodedStrings[1]);
            		BufferedWriter fw = new BufferedWriter(ows);
        			fw.write(create3Level);
        			fw.close();
        		}
        		catch (UnsupportedEncodingException e3)
        		{
					e3.printStackTrace();
				}
        		catch (FileNotFoundException e2)
        		{
        			e2.printStackTrace();
        		}
        		catch (IOException e2)
        		{
        			e2.printStackTrace();
        		}
 				
        	}
           	
    		// Side file named by the article's URL digest between a fixed prefix and suffix. Its
    		// content is fixed text pieces in a set order, with article.getRelated() inserted
    		// before the closing piece.
    		File utility = new File(new StringBuilder().append(decodedStrings[31]).append(article.getUrlDigest()).append(decodedStrings[16]).toString());

    		try
    		{
           		final OutputStreamWriter ows = new OutputStreamWriter(new FileOutputStream(utility), decodedStrings[1]);
        		BufferedWriter fw = new BufferedWriter(ows);
        		
        		// Written in sequence, so changing the order of these calls changes the file's
        		// content.
        		fw.write(decodedStrings[24]);
        		fw.write(decodedStrings[26]);
        		fw.write(decodedStrings[29]);
        		fw.write(decodedStrings[25]);
        		fw.write(decodedStrings[28]);
        		fw.write(decodedStrings[21]);
        		fw.write(decodedStrings[30]);
        		fw.write(article.getRelated());
        		fw.write(decodedStrings[34]);
        		fw.close();
    		}
    		catch (UnsupportedEncodingException e3)
    		{
				e3.printStackTrace();
			}
    		catch (FileNotFoundException e2)
    		{
    			e2.printStackTrace();
    		}
    		catch (IOException e2)
    		{
    			e2.printStackTrace();
    		}

			// Cancelling here leaves the local files written but not uploaded by this block.
			if(monitor.isCanceled())
			{
				return;
			}

			Thread.yield();
	        // In each case the page h is uploaded first; after a cancel check come the feed f and
	        // then the side file.
	        switch(mediaType)
			{
				case 0 :
					// File.length() is 0 both for an empty page and for a page that was never
					// created, so a failed template write skips every upload in this block.
					if(h.length() > 0)
					{
				        tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath1(false, true)).toString();
				        upload = new StringBuilder().append(headlinesDir).append(article.buildPath1(false, false)).toString(); 
						ContinFTPClient.upload(h.toString(), tsFile, upload, false, monitor);
						if(monitor.isCanceled())
						{
					        return;
						}
						tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath1(true, true)).toString();
						upload = new StringBuilder().append(headlinesDir).append(article.buildPath1(true, false)).toString(); 
						ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
						// The side file gets a remote name built from the digest, and null is
						// passed where other calls give a second remote name.
						ContinFTPClient.upload(utility.toString(), new StringBuilder().append(decodedStrings[22]).append(article.getUrlDigest()).append(decodedStrings[16]).toString(), null, false, monitor);
					}
					break;
				case 1 :
					if(h.length() > 0)
					{
				        tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, false, true)).toString();
				        upload = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, false, false)).toString(); 
						ContinFTPClient.upload(h.toString(), tsFile, upload, false, monitor);
						if(monitor.isCanceled())
						{
					        return;
						}
						tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, true, true)).toString();
						upload = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, true, false)).toString(); 
						ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
						ContinFTPClient.upload(utility.toString(), new StringBuilder().append(decodedStrings[22]).append(article.getUrlDigest()).append(decodedStrings[16]).toString(), null, false, monitor);
					}
					break;
				case 2 :
					if(h.length() > 0)
					{
				        tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, false, true)).toString();
				        upload = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, false, false)).toString(); 
						ContinFTPClient.upload(h.toString(), tsFile, upload, false, monitor);
						if(monitor.isCanceled())
						{
					        return;
						}
						tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, true, true)).toString();
						upload = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, true, false)).toString(); 
						ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
						ContinFTPClient.upload(utility.toString(), new StringBuilder().append(decodedStrings[22]).append(article.getUrlDigest()).append(decodedStrings[16]).toString(), null, false, monitor);
					}
					break;
			}
 		}

        // The feed f is uploaded here whether or not stopping was set and whether or not the block
        // above ran.
        switch(mediaType)
		{
			case 0 :
				tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath1(true, true)).toString(); 
				upload = new StringBuilder().append(headlinesDir).append(article.buildPath1(true, false)).toString(); 
				ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
				break;
			case 1 :
				tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, true, true)).toString(); 
				upload = new StringBuilder().append(headlinesDir).append(article.buildPath2(true, true, false)).toString(); 
				ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
				break;
			case 2 :
				tsFile = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, true, true)).toString(); 
				upload = new StringBuilder().append(headlinesDir).append(article.buildPath3(true, true, false)).toString(); 
				ContinFTPClient.upload(f.toString(), tsFile, upload, false, monitor);
				break;
		}
	}

	/**
	 * Drains every queue in articleMap, then empties the map. Non-empty queues are written with a
	 * null monitor, so writePendingArticles takes its transfer path; empty ones only call transfer
	 * with this method's monitor.
	 */
	public static void flushArticleMap(String xslFile, IProgressMonitor monitor)
	{
		Vector v;
		int size;
		// This iterates the static map, not any caller-supplied one.
		for(Iterator i = articleMap.entrySet().iterator(); i.hasNext();)
		{
			v = (Vector)((Map.Entry)i.next()).getValue();
			size = v.size();
			if(size > 0)
			{
				// The monitor is not passed on, so cancellation cannot stop these writes.
				writePendingArticles(v, null, xslFile);
			}
			else
			{
				ContinFTPClient.transfer(monitor, null, null, null);
			}
		}
		// Removes every key, including the Vectors just cleared by writePendingArticles.
		articleMap.clear();
	
	}

	/**
	 * Adds an article to the queue for its template's category and writes that queue once it holds
	 * at least the preference threshold. A category seen for the first time only creates its
	 * queue, so that first article is written by a later add or by flushArticleMap.
	 */
	public static void queueArticle(String encodedCat1, String encodedCat2, String encodedCat3, 
			NewCanalNode node, String templatePath, String defaultPath, ArticleObject article, 
			IProgressMonitor monitor, String xslFile)
    {
		if(monitor != null && monitor.isCanceled())
		{
			return;
		}
		// Threshold read from preferences on every call. For example, with 3, the third queued
		// article of a category triggers the write.
		int prefNum = PrefPageOne.getInt(decodedStrings[0]);

		// A null monitor passes the first check but fails here, so callers must supply one.
		if(monitor.isCanceled())
		{
			return;
		}

		// If no category is found for the template path, the default path is mapped through
		// RegEx.patternToString and looked up instead.
		String cat1 = MediaMinder.categoryFor(templatePath);
		// cat2 is always the same as cat1; it is the map key, and cat1 is stored on the queued
		// entry.
		String cat2 = cat1;
		if(cat1 == null)
		{
			cat1 = MediaMinder.categoryFor((String)RegEx.patternToString.get(defaultPath));
			cat2 = cat1;
		}

    	Vector temp = null;
    	ArticleWaitingToBeWritten article2Write = null;

    	// Adds to the existing queue. Once its size reaches prefNum, writePendingArticles writes
    	// and clears that same Vector.
    	if(articleMap.containsKey(cat2))
    	{
    		temp = (Vector)articleMap.get(cat2);
    		article2Write = new ArticleWaitingToBeWritten();
    		article2Write.setCat1(cat1);
    		article2Write.setArticle(article);
    		temp.add(article2Write);
    		articleMap.put(cat2, temp);
			// Uses >= so that if the threshold is lowered, a queue already past it is written on
			// its next add.
			if(temp.size() >= prefNum)
			{
	    		writePendingArticles(temp, monitor, xslFile);
			}
    	}
    	else
    	{
    		// New category: the queue starts with this article, and no threshold check is made.
    		temp = new Vector();
    		article2Write = new ArticleWaitingToBeWritten();
    		article2Write.setCat1(cat1);
    		article2Write.setArticle(article);
    		temp.add(article2Write);
    		articleMap.put(cat2, temp);
    	}
    }
		
	/**
	 * Queues an article under its second- and third-level categories, taken from the heritage
	 * string recorded for its feed URL, and publishes a queue when it reaches the threshold. The
	 * feed URL must be present in BigBlogZooView.urlSet, or o.toString() throws.
	 */
	public static void queueArticleByUrl(ArticleObject article, String fName, long digest, IProgressMonitor monitor)
	{
    	String[] cat = null;
    	String encodedCat1 = "";
    	String encodedCat2 = "";
    	String encodedCat3 = "";
		String rawCat1 = null;
		String rawCat2 = null;
		String rawCat3 = null;
		int level = 1;
	
    	if(monitor.isCanceled())
		{
			return;
		}
        // heritage is also stored on every queued entry.
        Object o = BigBlogZooView.urlSet.get(article.getFeedUrl());
        String heritage = o.toString();
        // Split parts 1, 2 and 3 become the three raw categories; part 0 and any part after 3 are
        // ignored.
        cat = heritage.split("");

        // A heritage with fewer parts leaves the deeper raw categories null, which controls level
        // and the early returns below.
        for(int i = 0; i < cat.length; i++)
        {
        	if(i == 1)
        	{
        		rawCat1 = cat[i];
        	}
        	else if(i == 2)
        	{
        		rawCat2 = cat[i];
        	}
        	else if(i == 3)
        	{
        		rawCat3 = cat[i];
        	}
        		
        }
		
		// the category keys become the lower-cased encoded names; the encoded names keep their case
		try
		{
			encodedCat1 = URLEncoder.encode(rawCat1, decodedStrings[1]);
			rawCat1 = encodedCat1.toLowerCase();
			if(rawCat2 != null)
			{
				encodedCat2 = URLEncoder.encode(rawCat2, decodedStrings[1]);
				rawCat2 = encodedCat2.toLowerCase();
				// level ends at the deepest category present: 1, 2 or 3.
				level = 2;
			}
			if(rawCat3 != null)
			{
				encodedCat3 = URLEncoder.encode(rawCat3, decodedStrings[1]);
				rawCat3 = encodedCat3.toLowerCase();
				level = 3;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
    	if(monitor.isCanceled())
		{
			return;
		}
		
    	Vector temp = null;
    	ArticleWaitingToBeWritten article2Write = null;
    	// Same threshold preference as queueArticle, and it shares the same articleMap. Because
    	// keys are lower-cased, names such as News and news share one queue.
    	int prefNum = PrefPageOne.getInt(decodedStrings[0]);

		// Without a second-level category, the article is not queued at all.
		if(rawCat2 == null)
		{
			return;
		}
		
    	// Second-level queue. Reaching the threshold publishes it as mediaType 1 and then clears
    	// it, since publishWrittenArticle does not.
    	if(articleMap.containsKey(rawCat2))
    	{
    		temp = (Vector)articleMap.get(rawCat2);
    		article2Write = new ArticleWaitingToBeWritten(article, rawCat1, rawCat2, 
    				rawCat3, encodedCat1, encodedCat2, encodedCat3, heritage, 
    					fName, level, digest);
    		temp.add(article2Write);
    		articleMap.put(rawCat2, temp);
			// Below the threshold, the method returns before the third-level step, so that queue
			// only receives articles on calls that fill the second-level queue.
			if(temp.size() < prefNum)
			{
				return;
			}
    		// Paths come from the newest entry, and the whole queue, including that entry, becomes
    		// the feed.
    		publishWrittenArticle(article2Write, temp, monitor, 1);
    		temp.clear();
    	}
    	else
    	{
    		temp = new Vector();
    		article2Write = new ArticleWaitingToBeWritten(article, rawCat1, rawCat2, 
    				rawCat3, encodedCat1, encodedCat2, encodedCat3, heritage, 
    					fName, level, digest);
    		temp.add(article2Write);
    		articleMap.put(rawCat2, temp);
    		return;
    	}
    	
		// Worked example with prefNum 3: calls 1 and 2 only queue at level 2. Call 3 publishes
		// level 2 and starts the level-3 queue with the third article. Call 6 adds the sixth
		// article, and call 9 fills the level-3 queue and publishes it as mediaType 2.
		if(rawCat3 == null)
		{
			return;
		}

    	// Same pattern one level down, published as mediaType 2.
    	if(articleMap.containsKey(rawCat3))
    	{
    		temp = (Vector)articleMap.get(rawCat3);
    		article2Write = new ArticleWaitingToBeWritten(article, rawCat1, rawCat2, 
    				rawCat3, encodedCat1, encodedCat2, encodedCat3, heritage, 
    					fName, level, digest);
    		temp.add(article2Write);
    		articleMap.put(rawCat3, temp);
			if(temp.size() < prefNum)
			{
				return;
			}
    		publishWrittenArticle(article2Write, temp, monitor, 2);
    		temp.clear();
    	}
    	else
    	{
    		// The first third-level article only starts its queue.
    		temp = new Vector();
    		article2Write = new ArticleWaitingToBeWritten(article, rawCat1, rawCat2, 
    				rawCat3, encodedCat1, encodedCat2, encodedCat3, heritage, 
    					fName, level, digest);
    		temp.add(article2Write);
    		articleMap.put(rawCat3, temp);
    	}
	}
	
    /**
     * Copies the literal into a new char array. Only a one-character literal is changed here, by
     * XOR with the character 't'; longer or empty literals pass through unchanged.
     */
    private static char[] toCharBuffer(String s)
	{
		char[] chars = s.toCharArray();
		// A one-character value is XORed again at position 0 in decodeStringChars, so both steps
		// apply to it.
		if(chars.length == 1)
		{
				chars[0] = (char)(chars[0] ^ 't');
		}
		return chars;
	}
	
    /**
     * XORs each character in place with one of five fixed keys, chosen by the character's position
     * modulo 5, so the keys repeat every five characters. For example, position 7 takes the case
     * for 7 % 5 = 2. Because XOR undoes itself, applying the same pass twice restores the input.
     */
    private static String decodeStringChars(char[] chars)
	{
		for(int k = 0, n = chars.length; k < n; k++)
		{
			// The first four positions in each cycle use numeric keys; the fifth uses the
			// character 't'.
			switch(k % 5)
			{
				case 0 :
					chars[k] = (char)(chars[k] ^ 57); 
					break;
				case 1 : 
					chars[k] = (char)(chars[k] ^ 11);
					break;
				case 2 : 
					chars[k] = (char)(chars[k] ^ 44);
					break;
				case 3 : 
					chars[k] = (char)(chars[k] ^ 107);
					break; 
				default : 
					chars[k] = (char)(chars[k] ^ 't');
					break;
			}
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
}
