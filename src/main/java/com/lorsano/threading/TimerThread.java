package com.lorsano.threading;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class TimerThread implements Callable
{
	static Logger log;
	private final java.util.concurrent.CountDownLatch doneSignal;
	private final java.util.concurrent.CountDownLatch startSignal;
	private IProgressMonitor monitor;
	boolean followHits = false;
	public static Vector getmethods;
	private static String[] strings;

	static
	{
		String[] decoded = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		strings = decoded;
		log = Logger.getLogger(TimerThread.class.getName());
		getmethods= new Vector();
	}

	// XOR-decodes an embedded string with a fixed five-character key
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 114;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 43;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TimerThread(java.util.concurrent.CountDownLatch doneSignal,
			IProgressMonitor monitor, java.util.concurrent.CountDownLatch startSignal)
	{
		this.monitor = monitor;
		this.doneSignal = doneSignal;
		this.startSignal = startSignal;
	}

	/**
	 * Wait with a 10 minute timeout. If it times out, abort all pending requests.
	 * 
	 * @return -1
	 */
	public Integer waitAndAbortAll()
	{

		try
		{
			this.startSignal.await();
		}
		// If our semaphore was interrupted, handle
		catch (InterruptedException e)
		{

		}

		// First check if we've been interrupted:
		if (monitor.isCanceled())
		{
			
				for (long i = 0, size = doneSignal.getCount(); i < size; i++)
					doneSignal.countDown();
				return -1;
			
		} 

		try
		{
			{
			
				Thread.sleep(10 * 60 * 1000);
				if (monitor.isCanceled())	// cancelled while waiting: release everyone waiting on the latch
				{
					for (long i = 0, size = doneSignal.getCount(); i < size; i++)
						doneSignal.countDown();
					return -1;

				}
			}
				System.out.println(strings[3]);
			// if we get to here, it means we really have a timeout
			// so, we need to now go through all getmethods and abort them
			Iterator it = getmethods.iterator();
			while (it.hasNext())
			{
				GetMethod getmethod = (GetMethod) it.next();
				try
				{
					System.out.println(strings[2] +getmethod.getURI());
				} catch (URIException e)
				{
					e.printStackTrace();
				}
				getmethod.abort();
			}
			
			JobHandler.autodetectjob.done(new Status(Status.CANCEL,
					strings[0], Status.CANCEL,
					strings[1],
					null));

		} catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		monitor.done();
		return -1;

	}

	public Object call() throws Exception
	{
		return waitAndAbortAll();
	}

}
