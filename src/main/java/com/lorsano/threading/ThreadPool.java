/*
 * Builds the shared worker pool and the multithreaded HttpClient from preference values and stores
 * them in static fields that other classes read. The constructor and reinitialize both size the
 * pool and the connection limits from the same preference, and use
 * CONSTANTS.DEFAULT_MAX_CONNECTIONS when it is below 1. reinitialize creates a new pool,
 * connection manager and client but reuses clientParams, so the constructor must run first.
 */
package com.lorsano.threading;

import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.eclipse.jface.preference.IPreferenceStore;

public class ThreadPool
{
	// shared thread pool and http client used by the worker threads
	static ThreadPoolExecutor threadPool;
	/**
	 * Backs httpClient's connections; its limits take effect only once setParams is called at the
	 * end of setup.
	 */
	static MultiThreadedHttpConnectionManager mcm = null;
	public static HttpClient httpClient ;
	public static HttpClientParams clientParams;
	private static String[] strings;

	static
	{
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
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
					key = 113;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ThreadPool()
	{
		// Get the preference store
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		// A missing preference reads as 0, which takes the default branch below.
		int value = store.getInt(strings[0]);
		
		if(value < 1)
		{
			threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(CONSTANTS.DEFAULT_MAX_CONNECTIONS);	// set to some sensible default
		}else
			threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(value);

		// The manager is created before the client so that the client pools its connections
		// through it.
		mcm = new MultiThreadedHttpConnectionManager();	
		httpClient = new HttpClient(mcm);
		
		clientParams = new HttpClientParams();
		// A read that stalls for 5000 ms fails instead of holding a pool thread.
		clientParams.setSoTimeout(5000);

		clientParams.setParameter(strings[4],
				MyWindowAdvisor.getPreferenceStore().getString(strings[1]));

		String proxyHost = store.getString(strings[3]);
		// The proxy port is read only when a host is set, so an empty or missing host leaves
		// connections direct.
		if(proxyHost != null && !proxyHost.equals("") ){
			int proxyPort= store.getInt(strings[2]);
			httpClient.getHostConfiguration().setProxy(proxyHost, proxyPort);
		}
		httpClient.setParams(clientParams);

		HttpConnectionManagerParams params = new HttpConnectionManagerParams();

		// This uses the same threshold as the pool size, so the thread count and the connection
		// limits match; for example, a value of 8 gives 8 threads and at most 8 connections in
		// total and per host.
		if(value < 1)	// set to some sensible default
		{
			params.setDefaultMaxConnectionsPerHost(CONSTANTS.DEFAULT_MAX_CONNECTIONS);
			params.setMaxTotalConnections(CONSTANTS.DEFAULT_MAX_CONNECTIONS);
			params.setMaxConnectionsPerHost(
					HostConfiguration.ANY_HOST_CONFIGURATION, CONSTANTS.DEFAULT_MAX_CONNECTIONS);
		}else
		{
			params.setDefaultMaxConnectionsPerHost(value);
			params.setMaxTotalConnections(value);
			params.setMaxConnectionsPerHost(
					HostConfiguration.ANY_HOST_CONFIGURATION, value);
		}

		params.setConnectionTimeout(5000); // need to timeout for sites
		// that don't accept connection
		mcm.setParams(params);
	}

	/**
	 * Settings changed since startup take effect here because every value is read again from the
	 * store.
	 */
	public static void reinitialize()
	{
		// Get the preference store
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		int value = store.getInt(strings[0]);
		if(value < 1)	// set to some sensible default
			value = CONSTANTS.DEFAULT_MAX_CONNECTIONS;
		// Only the static reference changes, so tasks submitted after this call go to the new
		// pool.
		threadPool =(ThreadPoolExecutor) Executors.newFixedThreadPool(value);

		mcm = new MultiThreadedHttpConnectionManager();
		httpClient = new HttpClient(mcm);
		// clientParams comes from the constructor, so its 5000 ms socket timeout carries over, and
		// a null reference here fails if no ThreadPool was ever constructed.
		clientParams.setParameter(strings[4], store.getString(strings[1]));
		String proxyHost = store.getString(strings[3]);
		if(proxyHost != null && !proxyHost.equals("") ){
			httpClient.getHostConfiguration().setProxy(proxyHost, store.getInt(strings[2]));
		}
		httpClient.setParams(clientParams);
		
		threadPool.setKeepAliveTime(3000L, TimeUnit.MILLISECONDS);

		HttpConnectionManagerParams params = new HttpConnectionManagerParams();

		params.setDefaultMaxConnectionsPerHost(value);
		params.setMaxTotalConnections(value);
		
		// This connect timeout is 3000 ms, shorter than the 5000 ms the constructor sets.
		params.setConnectionTimeout(3000);	// need to timeout for sites
											// that don't accept connection
		params.setMaxConnectionsPerHost(
				HostConfiguration.ANY_HOST_CONFIGURATION, value);
		
		// The limits are applied after the client is built, as in the constructor.
		mcm.setParams(params);
	}
}
