package com.lorsano.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Queues files for upload to the publishing FTP server and sends the queue on
 * transfer(). Each file goes up under a temporary remote name and is then
 * renamed to its final name, so a reader never sees half a file.
 * Host, port, user and password come from the preferences.
 */
public class ContinFTPClient {
	private static Logger log = Logger.getLogger(ContinFTPClient.class);

	/** While set, the queue is not sent. */
	public static boolean stopped = false;

	/** Waiting uploads: {local file, temporary remote name, final remote name or null}. */
	private static final Vector queue = new Vector();

	private final String host;
	private final int port;
	private final String user;
	private final String password;

	ContinFTPClient(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Queues a file for upload.
	 * @param remoteFinal the name it is renamed to after the upload; null keeps remoteTemp
	 * @param now true sends the queue at once
	 */
	public static synchronized void upload(String local, String remoteTemp, String remoteFinal,
			boolean now, IProgressMonitor monitor) {
		queue.add(new String[] { local, remoteTemp, remoteFinal });
		if (now) {
			transfer(monitor, null, null, null);
		}
	}

	/**
	 * Queues a file for upload, if one is given, and sends the queue.
	 */
	public static synchronized void transfer(IProgressMonitor monitor, String local,
			String remoteTemp, String remoteFinal) {
		if (local != null) {
			queue.add(new String[] { local, remoteTemp, remoteFinal });
		}
		if (queue.isEmpty() || stopped) {
			return;
		}
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		int port = store.getInt(CONSTANTS.PREF_FTPPORT);
		if (port < 1) {
			port = CONSTANTS.DEFAULT_FTPPORT;
		}
		new ContinFTPClient(store.getString(CONSTANTS.PREF_HOST), port,
				store.getString(CONSTANTS.PREF_USERNAME), store.getString(CONSTANTS.PREF_PASSWORD)).send(monitor);
	}

	/**
	 * Sends the queued files over one connection. A file that fails is dropped;
	 * if the server can't be reached the queue is kept for the next transfer.
	 * Stops early, keeping the rest, when stopped is set or the monitor is cancelled.
	 */
	void send(IProgressMonitor monitor) {
		FTPClient ftp = new FTPClient();
		try {
			ftp.setRemoteHost(host);
			ftp.setRemotePort(port);
			ftp.connect();
			ftp.login(user, password);
			ftp.setConnectMode(FTPConnectMode.PASV);
			ftp.setType(FTPTransferType.BINARY);
		} catch (IOException e) {
			log.error("FTP connection to " + host + ":" + port + " failed", e);
			return;
		} catch (FTPException e) {
			log.error("FTP login to " + host + ":" + port + " failed", e);
			return;
		}
		while (!queue.isEmpty() && !stopped && (monitor == null || !monitor.isCanceled())) {
			String[] job = (String[]) queue.remove(0);
			try {
				if (monitor != null) {
					monitor.subTask(job[2] != null ? job[2] : job[1]);
				}
				ftp.put(job[0], job[1]);
				if (job[2] != null) {
					ftp.rename(job[1], job[2]);
				}
			} catch (IOException e) {
				log.error("FTP upload of " + job[0] + " failed", e);
			} catch (FTPException e) {
				log.error("FTP upload of " + job[0] + " failed", e);
			}
		}
		try {
			ftp.quit();
		} catch (IOException e) {
			log.warn("FTP quit failed", e);
		} catch (FTPException e) {
			log.warn("FTP quit failed", e);
		}
	}
}
