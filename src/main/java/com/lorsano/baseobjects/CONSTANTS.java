package com.lorsano.baseobjects;

import com.lorsano.dnd.CanalTransfer;
import com.lorsano.resourcemanager.SWTResourceManager;
import com.lorsano.xml.XMLParamReader;

import framework.BrowserPlugin;

import java.util.regex.Pattern;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;

@SuppressWarnings("nls")
public class CONSTANTS {
	
	 private final static char[] toCharBuffer(String toOBFUSCATE){
         char[] theCharArray = toOBFUSCATE.toCharArray();
         if (theCharArray.length == 1) {
                 theCharArray[0] ^= '+';
         }
         return theCharArray;
 }

	 private final static String decodeString(char[] encodedString){
         for (int i = 0, len = encodedString.length; i < len; i++) {
                 encodedString[i] ^= (i % 5 == 0 ? 'b' : i % 5 == 1 ? '\u000E' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\u0007' : '+');
         }
         String returnString = new String(encodedString);
         return returnString.intern();
 }

 public static final String version = decodeString(toCharBuffer(""));
 public static final String LICTYPE_PET = decodeString(toCharBuffer(""));
 public static final String LICTYPE_BREEDER = decodeString(toCharBuffer(""));
	public static final int MAX_CONNECTIONS = 6;

	/**
	 * length of a trial license
	 */
	public static final long TRIALLICENSELENGTH = 14;

	public static final String TITLE = decodeString(toCharBuffer(""));
	public static final String ARTICLE_TITLE = decodeString(toCharBuffer(""));
	public static final String DESCRIPTION = decodeString(toCharBuffer(""));
	public static final String MAIL_CATEGORY = decodeString(toCharBuffer(""));
	public static final String MAIL_ARTICLE_URL = decodeString(toCharBuffer(""));
	public static final String MAIL_FEEDURL = decodeString(toCharBuffer(""));
	public static final String MAIL_FEEDLOCATION = decodeString(toCharBuffer(""));
	public static final String MAIL_FEEDLANGUAGE = decodeString(toCharBuffer(""));
	public static final String REGISTERACTION = decodeString(toCharBuffer(""));

	public static final int NO_OF_SUPPORTED_FEED_NODES = 4;
	public static final int BEFORE_AFTER_LENGTH = 20;
	// NODES
	public static final int TYPE_DIRECTORY = 0;
	public static final int TYPE_FEED = 10;
	public static final int FROM = 15;
	public static final int TO = 16;
	public static final int TYPE_SEARCHCANALVIEW_TOP = 17;
	public static final int TYPE_SEARCHVIEW_TOP = 18;
	public static final int TYPE_LANGUAGE = 20;
	public static final int TYPE_FOLDER_FIND = 25;
	public static final int TYPE_FIND = 26;
	public static final int TYPE_FTP_DIR = 27;
	public static final int TYPE_LOCATION = 30;
	public static final int TYPE_DATE = 40;
	public static final int TYPE_HERITAGE = 41;
	public static final int TYPE_FEED_DESCRIPTION = 50;
	public static final int TYPE_FEED_URL = 60;
	public static final int TYPE_HIT = 61;
	public static final int TYPE_HIT_FOLDER = 62;
	public static final int TYPE_ARTICLE_URL = 63;
	public static final int TYPE_JOB_MENU = 64;
	public static final int TYPE_JOB = 65;
	public static final int TYPE_SYNONYM = 75;
	public static final int TYPE_FEED_UNREAD_ARTICLE = 80;
	public static final int TYPE_FEED_READ_ARTICLE = 90;
	public static final int TYPE_VIDEO_URL = 91;
	public static final int TYPE_MEDA_MINDER_TOP = 94;
	public static final int TYPE_MEDIA_MINDER = 95;
	public static final int TYPE_MEDA_MINDER_PAUSED = 96;
	public static final int TYPE_MEDA_MINDER_CATEGORY = 97;
	public static final int TYPE_PODCAST_URL = 98;

	// application configurations
	public static final int BIGBLOGZOOVIEW = 0;
	public static final int SEARCHCANALVIEW = 1;
	public static final int SEARCHVIEW = 2;
	public static final int MEDIAMINDERVIEW = 3;
	public static final int DIRECTORY_WIZ = 4;
	public static final int SEARCHES_WIZ = 5;
	public static final int MYZOOVIEW = 6;
	public static final int AUTODETECTVIEW = 8;
	public static final int XMLFILEVIEW = 9;
	public static final int PDFFILEVIEW = 10;
	public static final int SEARCHCHANNELSINAUTODETECTVIEW = 11;
	public static final int SPIDERCHANNELSINAUTODETECTVIEW = 12;
	public static final int ARBITRARY = 99;

	// markers used for highlighting in HTML
	public static final String LEFTHIGHLIGHTTXT = "";
	public static final char LEFTHIGHLIGHTTXTCHAR = '(';
	public static final char RIGHTHIGHLIGHTTXTCHAR = ')';
	public static final String RIGHTHIGHLIGHTTXT = "";
	public static final String JAVASCRIPT = XMLParamReader.getJavascript();

	public static final int DEFAULT_FTPPORT = 21;
	public static final int DEFAULT_FTPQUEUE = 5;
	public static final int DEFAULT_ARTICLETHRESHOLD = 10;
	public static final int DEFAULT_MAX_CONNECTIONS = 6;

	/*
	 * constants dealing with time
	 */
	public static final int MIN_IN_MILIS = 60000;
	public static final int HOUR_IN_MILIS = 3600000;
	public static final long DAY_IN_MILIS = 86400000;
	public static final String diryBBZ = decodeString(toCharBuffer(""));
	public static final String housePetBuyLink = decodeString(toCharBuffer(""));
	public static final String breederBuyLink = decodeString(toCharBuffer(""));
	// file extensions

	public static final String[] SEARCHCANALVIEWEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] ZOOEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] MYZOOEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] SEARCHEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] BINEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] XMLEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] PDFEXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String[] MEDIAMINDEREXTENSIONS = { decodeString(toCharBuffer("")) };
	public static final String MEDIAMINDERSUBDIR = decodeString(toCharBuffer(""));
	public static final String MEDIAMINDERRESULTS = decodeString(toCharBuffer(""));

	public static final String WORKSPACEDIR = decodeString(toCharBuffer(""));

	public static final String DEFAULTBBZFILE = decodeString(toCharBuffer(""));
	public static final String DEFAULTAUTODETECTFILE = decodeString(toCharBuffer(""));
	public static final String DEFAULTMEDIAMINDERFILE = decodeString(toCharBuffer(""));
	public static final String DEFUALTMYZOOFILE = decodeString(toCharBuffer(""));
	public static final String DEFUALTBOOKMARKFILE = decodeString(toCharBuffer(""));
	public static final String DEFUALTSEARCHCANAL = decodeString(toCharBuffer(""));

	public static final String PUBLICKEY = decodeString(toCharBuffer(""));
	// bookmarks
	public static final String PARTNAMEDIRTYBOOKMARKS = decodeString(toCharBuffer(""));
	public static final String PARTNAMECLEANBOOKMARKS = decodeString(toCharBuffer(""));

	public static final String SEARCHVIEWLIC = decodeString(toCharBuffer(""));
	public static final String BREEDER = decodeString(toCharBuffer(""));

	public static final String[] LICENSES = {decodeString(toCharBuffer("")),LICTYPE_BREEDER};

	/*
	 * used for sorting
	 */
	public static final String[] SORTS = { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")) };
	public static final int DEFAULT_REAGG = 3;
	/*
	 * reaggregation formats
	 */
	public static final String REAGGFORMATS[] = { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),decodeString(toCharBuffer("")),
		decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")) };
	/*
	 * supported languages
	 */
	public static final String LANGUAGES[] = { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")) };
	/*
	 * preference keys
	 */
	public static final String PREF_HIGHLIGHT_HITS = decodeString(toCharBuffer(""));
	public static final String PREF_HOME_URL = decodeString(toCharBuffer(""));
	public static final String PREF_FEED_TITLE = decodeString(toCharBuffer(""));
	public static final String PREF_SPIDER_NAME = decodeString(toCharBuffer(""));
	public static final String PREF_FEED_DESCRIPTION = decodeString(toCharBuffer(""));
	public static final String PREF_FEED_URL = decodeString(toCharBuffer(""));

	public static final String PREF_MAX_CONNECTIONS = decodeString(toCharBuffer(""));
	public static final String PREF_SORT_ORDER = decodeString(toCharBuffer(""));
	public static final String PREF_REAGG_TYPE = decodeString(toCharBuffer(""));
	//ftp stuff
	public static final String PREF_HOST = decodeString(toCharBuffer(""));
	public static final String PREF_FTPPORT = decodeString(toCharBuffer(""));
	public static final String PREF_FTPROOT = decodeString(toCharBuffer(""));
	public static final String PREF_USERNAME = decodeString(toCharBuffer(""));
	public static final String PREF_PASSWORD = decodeString(toCharBuffer(""));
	public static final String PREF_FTPQUEUE = decodeString(toCharBuffer(""));
	public static final String PREF_ARTICLETHRESHOLD = decodeString(toCharBuffer(""));
	//proxy stuff
	public static final String PREF_HTTP_PROXY = decodeString(toCharBuffer(""));
	public static final String PREF_HTTP_PROXY_PORT = decodeString(toCharBuffer(""));

	public static final String PREF_INTRO_DONE = decodeString(toCharBuffer(""));
	public static final String PREF_DEFAULTCAUTODETECT = decodeString(toCharBuffer(""));
	public static final String PREF_DEFAULTBBZFILE = decodeString(toCharBuffer(""));
	public static final String PREF_DEFUALTMYZOOFILE = decodeString(toCharBuffer(""));
	public static final String PREF_DEFUALTMEDIAMINDERFILE = decodeString(toCharBuffer(""));
	public static final String PREF_DEFUALTSEARCHCANALFILE = decodeString(toCharBuffer(""));

	//default settings
	public static final boolean DEFAULT_HIGHLIGHT_HITS = true;
	public static final String DEFAULT_HOST = decodeString(toCharBuffer(""));
	public static final String DEFAULT_FTPROOT = decodeString(toCharBuffer(""));

	public static final String DEFAULT_FEED_TITLE = decodeString(toCharBuffer(""));
	public static String default_spider_name = decodeString(toCharBuffer(""));
	public static final String DEFAULT_HOME_URL = decodeString(toCharBuffer(""));
	public static final String DEFAULT_FEED_DESCRIPTION = decodeString(toCharBuffer(""));

	// image descriptors
	public final static ImageDescriptor openImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor deltaHighlightImageDescriptorWithBack = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor deltaHighlightImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor followHitsImageDescriptorWithBack = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor followHitsImageDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor clockDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor annot = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor editMediaMinder = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor pausedMediaMinder = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor reagg = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor pdfDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor pdfDescDescriptor = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor xml = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor removeAll = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor remove = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor editIgnoreList = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor saveasDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor createFTPDirDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor addDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor editDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor bbzIconDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor lineageDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor newtabDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor resetDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor refeshDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor emailDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));
	public final static ImageDescriptor addbookmarkDesc = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer("")));

	//Image Objects
	public static final Image vid = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image podcast = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image newtab = newtabDesc.createImage();
	public static final Image pdf = pdfDescriptor.createImage();
	public static final Image addbookmark = addbookmarkDesc.createImage();
	public static final Image pdfarticledesc = pdfDescDescriptor.createImage();
	public static final Image edit = editDesc.createImage();
	public static final Image lineage = lineageDesc.createImage();
	public static final Image importTextFile = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image pausedMediaMinderImage = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image clock = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image saveas = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image save = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image spiderSearch = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image spider = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image quickexpand = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image email = emailDesc.createImage();
	public static final Image add = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image open = openImageDescriptor.createImage();
	public static final Image topSearchView = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image face = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image delete = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public final static Image feedsearch = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public final static Image spiderchannel = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public final static Image bbzIcon = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public final static Image bbzIconBig = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image stop = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();

	public static final Image redStatus = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image closedFolder = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image newFolder = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image unReadArticle = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image readArticle = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image feed = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image language = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image synonym = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image description = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image canalUrl = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image find = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image folderFind = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image folderHits = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image hit = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image mediaMinderEntry = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image mediaMinderTop = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image ftpDir = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image radar = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();
	public static final Image bookmark = BrowserPlugin.getImageDescriptor(decodeString(toCharBuffer(""))).createImage();

	// register the created images with the resource manager
	static {
		SWTResourceManager.registerImage(bookmark);
		SWTResourceManager.registerImage(podcast);
		SWTResourceManager.registerImage(addbookmark);
		SWTResourceManager.registerImage(newtab);
		SWTResourceManager.registerImage(edit);
		SWTResourceManager.registerImage(lineage);
		SWTResourceManager.registerImage(pdf);
		SWTResourceManager.registerImage(pdfarticledesc);
		SWTResourceManager.registerImage(vid);
		SWTResourceManager.registerImage(clock);
		SWTResourceManager.registerImage(pausedMediaMinderImage);
		SWTResourceManager.registerImage(face);
		SWTResourceManager.registerImage(importTextFile);
		SWTResourceManager.registerImage(bbzIcon);
		SWTResourceManager.registerImage(bbzIconBig);
		SWTResourceManager.registerImage(saveas);
		SWTResourceManager.registerImage(save);
		SWTResourceManager.registerImage(quickexpand);
		SWTResourceManager.registerImage(email);
		SWTResourceManager.registerImage(add);
		SWTResourceManager.registerImage(open);
		SWTResourceManager.registerImage(delete);
		SWTResourceManager.registerImage(topSearchView);
		SWTResourceManager.registerImage(feedsearch);
		SWTResourceManager.registerImage(spiderchannel);
		SWTResourceManager.registerImage(spiderSearch);
		SWTResourceManager.registerImage(spider);
		SWTResourceManager.registerImage(radar);
		SWTResourceManager.registerImage(redStatus);
		SWTResourceManager.registerImage(closedFolder);
		SWTResourceManager.registerImage(newFolder);
		SWTResourceManager.registerImage(unReadArticle);
		SWTResourceManager.registerImage(readArticle);
		SWTResourceManager.registerImage(feed);
		SWTResourceManager.registerImage(language);
		SWTResourceManager.registerImage(synonym);
		SWTResourceManager.registerImage(description);
		SWTResourceManager.registerImage(canalUrl);
		SWTResourceManager.registerImage(find);
		SWTResourceManager.registerImage(folderFind);
		SWTResourceManager.registerImage(folderHits);
		SWTResourceManager.registerImage(hit);
		SWTResourceManager.registerImage(mediaMinderEntry);
		SWTResourceManager.registerImage(mediaMinderTop);
		SWTResourceManager.registerImage(ftpDir);
		SWTResourceManager.registerImage(stop);
	}

	//perspective/view constants
	public static final String bookmarksview = PARTNAMECLEANBOOKMARKS;
	public static final String PLUGIN_ID = decodeString(toCharBuffer(""));
	public static final String SEARCH_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String SEARCH_CANAL_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String BROWSER_PERSPECTIVE_ID = decodeString(toCharBuffer(""));

	public static final String PDF_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String BROWSER_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String BIGBLOGZOO_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String MEDIA_MINDER_VIEW_ID = decodeString(toCharBuffer(""));
	public static final String MYZOO_VIEW_ID = decodeString(toCharBuffer(""));

	public static final String COMMAND_PREFIX = decodeString(toCharBuffer(""));
	public static final String MEMENTO_URL = decodeString(toCharBuffer(""));
	public static final String ID = decodeString(toCharBuffer(""));
	public static final String foundarticlesFileName = decodeString(toCharBuffer(""));
	public static final String tabsFileName = decodeString(toCharBuffer(""));
	public static final String libraryFileName = decodeString(toCharBuffer(""));
	public static final String ignoreFileName = decodeString(toCharBuffer(""));
	
	public static final String fontsFileName = decodeString(toCharBuffer(""));
	public static final String METADESCRIPTION = decodeString(toCharBuffer(""));
	public static final String METAKEYWORDS = decodeString(toCharBuffer(""));
    public static final String REGEX_OK = decodeString(toCharBuffer(""));
	public static final String[] regExSymbols = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	public static final String[] testSymbolsToGo = { "", "", "", "", "", "", "", "", "", "", "\n", decodeString(toCharBuffer("")) };
	public static final String[] regExSymbolsReplacements = { decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")) };

	//Booleans
	public static final boolean BUILDSEARCHVIEW = true;
	public static final boolean BUILDCLASSIC = false;
	public static final boolean BUILDMEDIAMINDER = false;
	public final static int opsdrag = DND.DROP_COPY
			| DND.DROP_MOVE;
	public final static Transfer[] transfers = new Transfer[] { CanalTransfer.getInstance() };

	static final String HTML_TAG_REGEX = decodeString(toCharBuffer(""));

  public static final Pattern HTML_TAG_REGEX_PATTERN = Pattern.compile(HTML_TAG_REGEX);
  
  public static int decodeCounter = 0;

}
