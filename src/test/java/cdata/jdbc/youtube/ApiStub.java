package cdata.jdbc.youtube;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Starts the API stand-in (stubs/YouTubeApiStub.java) on a free loopback port for a test class. */
class ApiStub {
  private final Process process;
  /** The stand-in's base URL, such as http://127.0.0.1:PORT/. */
  final String base;

  ApiStub() throws Exception {
    // Loads and registers the driver before any test asks DriverManager for it.
    Class.forName("cdata.jdbc.youtube.YouTubeDriver");
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Port 0 lets the server choose a free port. The test class path is passed so the source
    // program finds its libraries.
    process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubs/YouTubeApiStub.java", "0")
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Blocks until the server prints its base URL as its first output line. It reads null if the
    // process ends first.
    base = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
    if (base == null)
      throw new IllegalStateException("the stand-in did not start");
  }

  void stop() throws Exception {
    process.destroy();
    process.waitFor(10, TimeUnit.SECONDS);
  }
}
