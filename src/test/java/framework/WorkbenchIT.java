/*
 * Runs launch/run.sh with the tests jar and a fresh run folder, and echoes all the program prints.
 * Passes only if the last summary line reports some passed tests and none failed.
 */
package framework;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the program with the test application, which runs the workbench tests
 * inside the open workbench, and reads their result.
 */
public class WorkbenchIT {

	@Test
	public void workbenchTestsPass() throws Exception {
		File base = new File(System.getProperty("basedir", ".")).getAbsoluteFile();
		File target = new File(System.getProperty("build.dir", "target")).getAbsoluteFile();
		// Takes the first jar that listFiles gives whose name ends in -tests.jar; with no such jar
		// this line throws.
		File tests = target.listFiles((dir, name) -> name.endsWith("-tests.jar"))[0];
		ProcessBuilder pb = new ProcessBuilder(new File(base, "launch/run.sh").getPath());
		pb.environment().put("APP", "com.lorsano.tests");
		pb.environment().put("BUNDLES", tests.getPath());
		pb.environment().put("TARGET", target.getPath());
		File run = new File(target, "test-run");
		// The run folder is removed first, so the program starts on none of an earlier run's
		// files.
		ProcessBuilder clean = new ProcessBuilder("rm", "-rf", run.getPath());
		clean.start().waitFor();
		pb.environment().put("RUN_DIR", run.getPath());
		// With errors merged, the one reader below drains all output, so the program can't block
		// on a full error pipe.
		pb.redirectErrorStream(true);
		final Process p = pb.start();
		// a test that hangs must not hang the build
		Thread watchdog = new Thread() {
			public void run() {
				try {
					if (!p.waitFor(12, TimeUnit.MINUTES))
						p.destroyForcibly();
				} catch (InterruptedException e) {
				}
			}
		};
		watchdog.setDaemon(true);
		watchdog.start();
		String summary = null;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println(line);
				if (line.startsWith("WORKBENCH TESTS:"))
					summary = line;
			}
		}
		assertTrue("the program did not end", p.waitFor(1, TimeUnit.MINUTES));
		assertTrue("no result from the workbench tests", summary != null);
		// "WORKBENCH TESTS: 5 passed, 0 failed" passes; "0 passed, 0 failed", where no test ran,
		// fails, and so does the "did not run" line.
		assertTrue(summary, summary.endsWith(" 0 failed") && !summary.contains(" 0 passed"));
	}
}
