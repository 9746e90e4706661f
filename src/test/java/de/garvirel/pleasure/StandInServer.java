package de.garvirel.pleasure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Startet einen Stand-in aus stubs/servers (siehe README) als eigenen Prozess auf einem freien Port
 * dieses Rechners und beendet ihn mit {@link #close()}.
 */
public class StandInServer implements AutoCloseable {

	private final Process process;
	private final int port;

	public StandInServer(String name, String... args) throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Runs the .java source directly with the launcher of the JVM running the tests.
		List<String> command = new ArrayList<String>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/servers/" + name + ".java", String.valueOf(port)));
		command.addAll(Arrays.asList(args));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// die erste Zeile meldet den Start, sonst steht dort der Fehler
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		// readLine blocks until the first line; null means the process ended without printing
		// anything.
		if (line == null || !line.contains("listening")) {
			process.destroy();
			throw new IllegalStateException(name + " startet nicht: " + line);
		}
	}

	public String url(String path) {
		return "http://127.0.0.1:" + port + path;
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		// Waits for the exit so the port is released before the next test starts one.
		process.waitFor();
	}
}
