/*
 * Starts an Apache FtpServer on a free local port with one write-enabled user whose home is a
 * temporary folder. The server is built here but each test starts it itself, so a test can first
 * send while nothing listens. Files queued with ContinFTPClient.upload are sent by a client on
 * that port and then read straight from the home folder.
 */
package com.lorsano.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Uploads to an FTP server that the test starts on 127.0.0.1.
 */
public class ContinFTPClientTest {

	private File home;
	private File local;
	private FtpServer server;
	private int port;

	@Before
	public void startServer() throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		local = File.createTempFile("feed", ".xml");
		Files.write(local.toPath(), "<rss/>".getBytes("UTF-8"));
		// Port 0 makes the system pick a free port. The socket is closed so that the FTP listener
		// can bind that port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("publisher");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// WritePermission lets the user store and rename files under its home.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aQueuedFileLandsUnderItsFinalName() throws Exception {
		server.start();
		// The file is queued under a temporary remote name together with its final name. The
		// assertions show that it ends as feed.xml and that no feed.xml.tmp remains.
		ContinFTPClient.upload(local.getPath(), "feed.xml.tmp", "feed.xml", false, null);
		new ContinFTPClient("127.0.0.1", port, "publisher", "secret").send(null);

		assertEquals("<rss/>", new String(Files.readAllBytes(new File(home, "feed.xml").toPath()), "UTF-8"));
		assertFalse(new File(home, "feed.xml.tmp").exists());
	}

	@Test
	public void theQueueWaitsWhileTheServerIsDown() throws Exception {
		ContinFTPClient.upload(local.getPath(), "later.xml", null, false, null);
		// This send happens before the server starts. The entry must stay queued so that the
		// second send still delivers it.
		new ContinFTPClient("127.0.0.1", port, "publisher", "secret").send(null);
		server.start();
		new ContinFTPClient("127.0.0.1", port, "publisher", "secret").send(null);

		assertEquals("<rss/>", new String(Files.readAllBytes(new File(home, "later.xml").toPath()), "UTF-8"));
	}
}
