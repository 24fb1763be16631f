package com.lorsano.threading;

import com.lorsano.actions.SyncAction;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.MediaMinderView;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * The static entry to every background job: creates the job that the
 * parameters match and schedules it through the progress service of the
 * view that started it.
 */
public class JobHandler {

	// the job that the auto-detect threads cancel
	public static Job autodetectjob;

	// job number -> job
	public static Map runningjobs = new Hashtable();

	// number of the last job scheduled
	public static int jobnumber = 0;

	// monitor of the running media minder scan
	public static IProgressMonitor themonitor;

	public static boolean RELEASE = false;

	public static boolean controlFlag = false;

	private static long lastScheduled = 0L;

	// guards FeedWriter's queue of articles to be written
	private static final ReentrantLock queueLock = new ReentrantLock();

	public static long getLastScheduled() {
		return lastScheduled;
	}

	public static void setLastScheduled(long time) {
		lastScheduled = time;
	}

	public static void lock() {
		queueLock.lock();
	}

	public static void unlock() {
		queueLock.unlock();
	}

	/**
	 * Syncs the tree with the directory database.
	 */
	public static void startSync(SyncAction action, ViewPart vp,
			long lastModified, CanalContentProvider ccp, Control composite) {
		run(new FeedSyncJob("Sync", "Synchronising feeds", lastModified, ccp,
				action, composite), vp, true, 0L);
	}

	/**
	 * Runs the news spider over the given feed nodes.
	 */
	public static void spiderNodes(ViewPart vp, NewCanalNode[] nodes) {
		run(new NewsNoseJob("News spider", "Spidering feeds", nodes,
				new NewsNoseThreadManager("")), vp, true, 0L);
	}

	/**
	 * Cleans the dead feeds out of the given feed nodes.
	 */
	public static void handleNodes(ViewPart vp, NewCanalNode[] nodes) {
		run(new CleanTreeJob("Clean tree", "Checking feeds", nodes,
				new CleanTreeThreadManager("")), vp, true, 0L);
	}

	/**
	 * Searches the given feeds for the patterns; the hits go to SearchView.
	 */
	public static void startSearch(ViewPart vp, NewCanalNode[] nodes,
			String[] urls, Pattern[] patterns, double ageDays,
			boolean justSearch, NewCanalNode mediaMinder, String name,
			long frequency, boolean ftpUpload, String xsltFilename) {
		ThreadManager threadManager = new ThreadManager(mediaMinder,
				justSearch, name);
		run(new CanalScanJob("Search", "Searching feeds", urls,
				threadManager, nodes, patterns, frequency, justSearch,
				ageDays, ftpUpload, xsltFilename), vp, true, 0L);

		if (justSearch) {
			StringBuffer terms = new StringBuffer();
			for (int i = 0; i < patterns.length; i++) {
				if (i > 0) {
					terms.append(' ');
				}
				terms.append(patterns[i].pattern());
			}
			run(new DatabaseSearchJob("Record search", "Recording search",
					terms.toString()), vp, false, 0L);
		}
	}

	/**
	 * Starts the scan of a media minder: at its interval from its start
	 * date; the hits are filed under the minder's node. The scan takes no
	 * mode, hit limit or end date.
	 */
	public static void startJob(MediaMinderView view, int mode,
			String[] feeds, Pattern[] patterns, int limit,
			boolean ftpUpload, NewCanalNode topLevel, String name,
			Date from, Date to, long interval) {
		ThreadManager threadManager = new ThreadManager(topLevel, false, name);

		NewCanalNode[] nodes = new NewCanalNode[feeds.length];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = topLevel;
		}

		MediaMinderScanJob job = new MediaMinderScanJob(name, name, feeds,
				threadManager, nodes, patterns, interval, false, 0,
				ftpUpload, null, name);
		job.addJobChangeListener(new RescheduleOnDoneListener(interval, job,
				name, ftpUpload, null));

		long delay = 0L;
		if (from != null && from.getTime() > System.currentTimeMillis()) {
			delay = from.getTime() - System.currentTimeMillis();
		}
		setLastScheduled(System.currentTimeMillis() + delay);
		run(job, view, false, delay);
	}

	/**
	 * Saves a new feed to the directory database.
	 */
	public static void startJob(NewCanalNode node, CanalContentProvider ccp,
			ViewPart vp) {
		run(new CanalDatabaseJob("Save feed", "Saving feed", node, ccp), vp,
				false, 0L);
	}

	/**
	 * Auto-detects the feeds of the given pages (and the pages they link to
	 * when followHits).
	 */
	public static void startAutoDetect(ViewPart vp, String[] urls,
			String[] algos, boolean followHits, Boolean[] vidFormats) {
		schedule(new SearchJob("Auto-detect", "Detecting feeds",
				new SearchViewThreadManager(), urls, algos, followHits,
				vidFormats), vp, true, 0L);
	}

	/**
	 * Searches the given feeds for podcasts.
	 */
	public static void startPodcastSearch(ViewPart vp, String[] urls,
			String algo) {
		schedule(new PodcastSearchJob("Podcast search",
				new SearchViewPodcastThreadManager(), urls, algo), vp, true,
				0L);
	}

	/**
	 * Schedules a job of the auto-detect view; it is the job that the
	 * auto-detect threads cancel.
	 */
	public static void schedule(Job job, ViewPart vp, boolean halfBusy,
			long delay) {
		autodetectjob = job;
		run(job, vp, halfBusy, delay);
	}

	private static void run(Job job, ViewPart vp, boolean halfBusy,
			long delay) {
		synchronized (runningjobs) {
			jobnumber++;
			runningjobs.put(Integer.valueOf(jobnumber), job);
		}
		IWorkbenchPartSite site = (vp == null) ? null : vp.getSite();
		if (site != null) {
			IWorkbenchSiteProgressService service = (IWorkbenchSiteProgressService) site
					.getService(IWorkbenchSiteProgressService.class);
			if (service != null) {
				service.schedule(job, delay, halfBusy);
				return;
			}
		}
		job.schedule(delay);
	}
}
