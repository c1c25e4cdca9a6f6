/*
 * Tests SolriRio.main end to end: each test sets the nodetracker.url system property, runs main
 * with an output path, then checks that file. One test points it at NodeTracker run as a child
 * java process, the other at a local port with nothing listening.
 */
package solririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SolriRioTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesOneAddPeerLinePerNodeOfAllPages() throws Exception {
		// Four nodes span two pages of the stand-in: a port-0 node on page 1, a duplicate on page 2.
		File nodes = dir.newFile("nodes.txt");
		Files.writeString(nodes.toPath(), "n1 Geth h1 30303\nn2 Geth h2 0\nn3 Besu h3 30304\nn1 Geth h1 30303\n");
		File out = dir.newFile("peers.txt");
		// The file is pre-filled, and the expected list lacks this line, so the test shows the
		// file is replaced rather than appended to.
		Files.writeString(out.toPath(), "old text\n");
		Process tracker = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/NodeTracker.java", "0", nodes.getPath()).start();
		try {
			// readLine blocks until the child prints its base address, which it does after
			// server.start, so main never queries a server that is not yet listening.
			System.setProperty("nodetracker.url", new BufferedReader(new InputStreamReader(tracker.getInputStream())).readLine());
			SolriRio.main(new String[] { out.getPath() });
		} finally {
			tracker.destroy();
		}
		assertEquals(List.of("admin.addPeer(\"enode://n1@h1:30303\")", "admin.addPeer(\"enode://n3@h3:30304\")",
				"admin.addPeer(\"enode://n1@h1:30303\")"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void failedFetchWritesNoFile() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			// The socket closes at the end of the try, leaving nothing bound to the port, so the
			// fetch fails to connect.
			port = socket.getLocalPort();
		}
		System.setProperty("nodetracker.url", "http://localhost:" + port + "/nodes");
		File out = new File(dir.getRoot(), "peers.txt");
		SolriRio.main(new String[] { out.getPath() });
		assertFalse(out.exists());
	}
}
