/*
 * Tests Downloader.get, which takes a source URL and a target directory, fetches into that
 * directory, and returns the files it wrote. Sources are file: URLs under a temporary directory
 * and a loopback HttpServer. A * or ? in the last path segment makes it a pattern, matched against
 * the directory listing or the links of an index page. Other tests check gzip unpacking and that a
 * failed fetch leaves no file behind.
 */
package ca.talralix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloaderTest
{
 /**
  * File.list gives no guaranteed order, so names are sorted before comparison.
  */
 private static String[] listing(File dir)
 {
  final String[] names = dir.list();
  Arrays.sort(names);
  return(names);
 }

 private static void write(File file, String text) throws IOException
 {
  // Parent directories are created so mirror files can sit in nested paths.
  file.getParentFile().mkdirs();
  Files.writeString(file.toPath(), text);
 }

 @Test
 void oneFileUrl(@TempDir File tmp) throws Exception
 {
  final File source = new File(tmp, "mirror/go.rdf-xml");
  write(source, "<go:go/>\n");
  // The target directory does not exist yet, and the test expects get to create it.
  final File into = new File(tmp, "download/GO");
  final File[] got = new Downloader().get(source.toURI().toURL(), into);
  // The returned file sits in the target directory and keeps the source's last path segment as its
  // name.
  assertArrayEquals(new File[] {new File(into, "go.rdf-xml")}, got);
  assertEquals("<go:go/>\n", Files.readString(got[0].toPath()));
 }

 @Test
 void aPatternFetchesEveryMatchingFile(@TempDir File tmp) throws Exception
 {
  write(new File(tmp, "mirror/a.dat"), "a");
  write(new File(tmp, "mirror/b.dat"), "b");
  write(new File(tmp, "mirror/c.txt"), "c");
  write(new File(tmp, "mirror/a1.dat"), "a1");
  final File into = new File(tmp, "into");
  // A directory's toURI ends in a slash, so "*.dat" resolves inside mirror. * matches any run of
  // characters, so it takes a.dat, a1.dat and b.dat and skips c.txt.
  new Downloader().get(new URL(new File(tmp, "mirror").toURI().toURL(), "*.dat"), into);
  assertArrayEquals(new String[] {"a.dat", "a1.dat", "b.dat"}, listing(into));

  final File into2 = new File(tmp, "into2");
  // ? matches exactly one character, so a1.dat matches and a.dat does not.
  new Downloader().get(new URL(new File(tmp, "mirror").toURI().toURL(), "a?.dat"), into2);
  assertArrayEquals(new String[] {"a1.dat"}, listing(into2));
 }

 @Test
 void aPatternThatMatchesNothingFails(@TempDir File tmp) throws Exception
 {
  write(new File(tmp, "mirror/a.dat"), "a");
  assertThrows(FileNotFoundException.class,
               () -> new Downloader().get(new URL(new File(tmp, "mirror").toURI().toURL(), "*.xml"), new File(tmp, "into")));
 }

 @Test
 void gzFilesAreUnpacked(@TempDir File tmp) throws Exception
 {
  // The .gz suffix is dropped from the saved name and the content is decompressed.
  final File gz = new File(tmp, "mirror/terms.rdf-xml.gz");
  gz.getParentFile().mkdirs();
  try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(gz.toPath()))) {
   out.write("<go:go/>\n".getBytes(StandardCharsets.UTF_8));
  }
  final File into = new File(tmp, "into");
  final File[] got = new Downloader().get(gz.toURI().toURL(), into);
  assertArrayEquals(new String[] {"terms.rdf-xml"}, listing(into));
  assertEquals("<go:go/>\n", Files.readString(got[0].toPath()));
 }

 @Test
 void httpUrlsAndAnIndexPage(@TempDir File tmp) throws Exception
 {
  // Port 0 asks for a free port on the loopback address.
  final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
  server.createContext("/pub/", exchange -> {
   final String path = exchange.getRequestURI().getPath();
   final String body;
   if (path.equals("/pub/")) {
    // The index links in several forms: relative, absolute, parent, a subdirectory and a
    // non-matching file. Only go_1.xml and go_2.xml match go_*.xml, so both relative and absolute
    // links must resolve.
    body = "<html><body><a href=\"../\">up</a> <a href=\"go_1.xml\">go_1.xml</a> "
         + "<a href=\"/pub/go_2.xml\">go_2.xml</a> <a href=\"other.txt\">other</a> <a href=\"sub/\">sub</a></body></html>";
   }
   else if (path.equals("/pub/go_1.xml") || path.equals("/pub/go_2.xml") || path.equals("/pub/other.txt")) {
    body = "content of " + path;
   }
   else {
    // A length of -1 sends no body. Any path not listed gets this 404, which should make get
    // throw.
    exchange.sendResponseHeaders(404, -1);
    exchange.close();
    return;
   }
   final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
   exchange.sendResponseHeaders(200, bytes.length);
   try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
  });
  server.start();
  try {
   final String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/pub/";
   final File into = new File(tmp, "into");
   new Downloader().get(new URL(base + "go_*.xml"), into);
   assertArrayEquals(new String[] {"go_1.xml", "go_2.xml"}, listing(into));
   assertEquals("content of /pub/go_2.xml", Files.readString(new File(into, "go_2.xml").toPath()));

   // A plain URL with no pattern adds one file next to those already there.
   new Downloader().get(new URL(base + "other.txt"), into);
   assertArrayEquals(new String[] {"go_1.xml", "go_2.xml", "other.txt"}, listing(into));

   // a failed fetch leaves no (partial) file behind
   assertThrows(IOException.class, () -> new Downloader().get(new URL(base + "missing.xml"), into));
   // The listing is unchanged after the failed fetch.
   assertArrayEquals(new String[] {"go_1.xml", "go_2.xml", "other.txt"}, listing(into));
  }
  finally { server.stop(0); }
 }
}
