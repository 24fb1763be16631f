/*
 * Checks that a FutureTalker tells its listener exactly once how its task ended: with the result,
 * with a thrown failure, with a failure set from outside, or with a cancel. The shared listener
 * turns each call into a short string in a queue. The tests poll that queue with a timeout, so a
 * call that never comes fails the test after five seconds instead of hanging it.
 */
package au.com.ralmefen.futureTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** A FutureTalker tells its listener how its task ended, once */
public class FutureTalkerTest {

	/**
	 * The pool is shut down after each test, which interrupts anything still running, such as the
	 * sleeping task in the cancel test.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(2);

	/** what the listener heard: "result:x", "cancelled" or "failed:message" */
	private final BlockingQueue<String> heard = new ArrayBlockingQueue<String>(10);

	private final IFutureListener listener = new IFutureListener() {
		public void handleResult(Object result, FutureTalker talker) {
			heard.add("result:" + result);
		}

		public void handleCancellation(CancellationException e, FutureTalker talker) {
			heard.add("cancelled");
		}

		public void handleFailure(Throwable t, FutureTalker talker) {
			heard.add("failed:" + t.getMessage());
		}
	};

	private FutureTalker talker(Callable task) {
		FutureTalker talker = new FutureTalker(task);
		talker.addListener(listener);
		return talker;
	}

	/**
	 * Returns null when nothing is heard within five seconds, and that null then fails the
	 * assertion that reads it.
	 */
	private String next() throws InterruptedException {
		return heard.poll(5, TimeUnit.SECONDS);
	}

	@After
	public void stop() {
		pool.shutdownNow();
	}

	@Test
	public void reportsTheResultAndTheFailureOfItsTask() throws Exception {
		Callable<Integer> task = new Callable<Integer>() {
			public Integer call() {
				return 42;
			}
		};
		FutureTalker talker = talker(task);
		pool.execute(talker);
		assertEquals("result:42", next());
		// The talker hands back the very task it was built with.
		assertSame(task, talker.getCallable());

		pool.execute(talker(new Callable<Integer>() {
			public Integer call() throws Exception {
				throw new Exception("no feed");
			}
		}));
		assertEquals("failed:no feed", next());
	}

	@Test
	public void reportsACancelOfARunningTaskOnce() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		FutureTalker talker = talker(new Callable<Integer>() {
			public Integer call() throws Exception {
				started.countDown();
				// The sleep keeps the task running long enough to cancel it mid-run. The latch
				// above makes sure the cancel can't come before call has started.
				Thread.sleep(10000);
				return 1;
			}
		});
		pool.execute(talker);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		talker.cancel(true);
		assertEquals("cancelled", next());
		// A further 200 ms of silence shows that the cancelled task's end isn't reported a second
		// time.
		assertEquals(null, heard.poll(200, TimeUnit.MILLISECONDS));
	}

	/** as the thread managers do when the pool rejects a task */
	@Test
	public void reportsAFailureSetFromOutside() throws Exception {
		talker(new Callable<Integer>() {
			public Integer call() {
				return 1;
			}
		}).setException(new RejectedExecutionException("pool full"));
		assertEquals("failed:pool full", next());
	}

	@Test
	public void aFailingListenerDoesNotStopTheOthers() throws Exception {
		FutureTalker talker = new FutureTalker(new Callable<Integer>() {
			public Integer call() {
				return 7;
			}
		});
		// This first listener throws on the result. The second listener, added after it, must
		// still hear "result:7".
		talker.addListener(new IFutureListener() {
			public void handleResult(Object result, FutureTalker t) {
				throw new IllegalStateException("listener bug");
			}

			public void handleCancellation(CancellationException e, FutureTalker t) {
			}

			public void handleFailure(Throwable t, FutureTalker f) {
			}
		});
		talker.addListener(listener);
		// Called directly on the test thread rather than through the pool.
		talker.run();
		assertEquals("result:7", next());
	}
}
