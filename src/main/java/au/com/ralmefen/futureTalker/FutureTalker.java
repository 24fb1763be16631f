package au.com.ralmefen.futureTalker;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * A task for the thread pool that tells its {@link IFutureListener}s how it
 * ended: with a result, cancelled, or failed.
 */
public class FutureTalker extends FutureTask<Object> {

	static Logger log = Logger.getLogger(FutureTalker.class.getName());

	private final Callable callable;

	private final List<IFutureListener> listeners = new CopyOnWriteArrayList<IFutureListener>();

	@SuppressWarnings("unchecked")
	public FutureTalker(Callable callable) {
		super(callable);
		this.callable = callable;
	}

	public void addListener(IFutureListener listener) {
		listeners.add(listener);
	}

	/**
	 * @return the task this FutureTalker runs
	 */
	public Callable getCallable() {
		return callable;
	}

	/**
	 * Ends the task as failed, e.g. when the pool rejected it
	 */
	public void setException(Throwable t) {
		super.setException(t);
	}

	/**
	 * Called once when the task ends, on the thread that ended it: tells the
	 * listeners. No lock is held, so a listener may cancel or submit tasks.
	 */
	protected void done() {
		Object result = null;
		Throwable failure = null;
		CancellationException cancellation = null;
		try {
			result = get();
		} catch (CancellationException e) {
			cancellation = e;
		} catch (ExecutionException e) {
			failure = e.getCause();
		} catch (InterruptedException e) {
			failure = e;
		}
		for (Iterator<IFutureListener> i = listeners.iterator(); i.hasNext();) {
			IFutureListener listener = i.next();
			try {
				if (cancellation != null)
					listener.handleCancellation(cancellation, this);
				else if (failure != null)
					listener.handleFailure(failure, this);
				else
					listener.handleResult(result, this);
			} catch (RuntimeException e) {
				log.error("listener failed", e);
			}
		}
	}

	public static void checkInterrupted() throws InterruptedException {
		TaskUtilities.checkInterrupted();
	}

	/**
	 * Stops the executor taking tasks and waits for the running ones to end
	 */
	public static void shutdownExecutor(ThreadPoolExecutor executor) {
		executor.shutdown();
		try {
			executor.awaitTermination(1, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			executor.shutdownNow();
		}
	}
}
