/*
 * Runs a batch of RandomDelayTask callables on a three-thread pool, each wrapped in a FutureTalker
 * that reports back to this listener. A shared CountDownLatch of 10 caps the total number of
 * submissions: each submitTask counts it down once, and each listener callback (result, failure or
 * cancellation) submits a replacement. main waits on the latch and then shuts the pool down. The
 * static counter and NewCanalNode.toggled are shared with RandomDelayTask, which reads and updates
 * them.
 */
package au.com.ralmefen.futureTalker.test;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class TalkerTest implements IFutureListener {

    static CountDownLatch latch;
    public static int counter;
    private static String[] messages;

    static {
	// The texts are stored XOR-masked and unmasked at class load
	String[] texts = { "", "", "" };
	for (int n = 0; n < texts.length; n++) {
	    char[] chars = texts[n].toCharArray();
	    for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
		    key = 58;
		    break;
		case 1:
		    key = 20;
		    break;
		case 2:
		    key = 92;
		    break;
		case 3:
		    key = 54;
		    break;
		default:
		    key = 9;
		    break;
		}
		chars[i] = (char) (chars[i] ^ key);
	    }
	    texts[n] = new String(chars).intern();
	}
	messages = texts;
    }

    public static void main(String[] args) {
	// The count of 10 is the total number of tasks submitTask will create; once it reaches zero,
	// further calls return null.
	latch = new CountDownLatch(10);
	TalkerTest engine = new TalkerTest();
	engine.runTest();
    }

    ThreadPoolExecutor threadPool;

    public void runTest() {
	// The cast holds because newFixedThreadPool returns a ThreadPoolExecutor, and three threads
	// means at most three tasks run at once.
	threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
	submitTask();
	submitTask();
	submitTask();
	submitTask(); // submit 4
	submitTask().cancel(true); // submit one more and cancel it immediately
	try {
	    // Returns once ten submissions have been made, not when the last tasks have finished.
	    latch.await();
	} catch (InterruptedException e) {
	}
	FutureTalker.shutdownExecutor(threadPool);
    }

    /**
     * @return the running FutureTalker or null if the latch has been
     *         countedDown to 0.
     */
    protected FutureTalker submitTask() {
	// Locking on the latch makes the check and the countDown one step, since callbacks on pool
	// threads call this concurrently; otherwise two threads could both see a count of 1 and submit
	// eleven tasks.
	synchronized (latch) {
	    long counter = latch.getCount();
	    if (counter <= 0) {
		return null;
	    }
	    // The tag is the count before counting down, so the first task is named "10" and the last
	    // "1".
	    String taskTag = "" + counter;
	    RandomDelayTask task = new RandomDelayTask(taskTag);
	    FutureTalker future = new FutureTalker(task);
	    future.addListener(this);
	    try {
		threadPool.execute(future); // will use threads of thread pool
		// to execute callables
	    } catch (RejectedExecutionException e) {
		// A rejected task is marked failed instead of thrown, and the latch is still counted down
		// so the total stays ten.
		future.setException(e);
	    }
	    latch.countDown(); 
	    return future;
	}
    }

    /**
     * Submits the next task.
     * @param delay the result of the completed task
     */
	public void resubmit(Integer delay, FutureTalker future) {
	this.submitTask();
    }

    public void handleCancellation(CancellationException e, FutureTalker future) {
    // Takes the counter before the replacement is submitted; toggled flips only if that value was
    // nonzero.
    int flag = counter;
	RandomDelayTask task = (RandomDelayTask) future.getCallable();
	System.out.println(messages[0] + task.getName() + messages[2]+e.getClass().getName() + messages[1] + e.getMessage());     
	this.submitTask();
	if (flag != 0)
	    NewCanalNode.toggled = !NewCanalNode.toggled;
    }

    public void handleFailure(Throwable throwable, FutureTalker future) {
	this.submitTask();
    }

    @Override
    public void handleResult(Object result, FutureTalker future) {
	 this.resubmit((Integer)result, future);	
    }
}
