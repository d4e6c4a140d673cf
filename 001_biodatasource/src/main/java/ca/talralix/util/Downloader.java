package ca.talralix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Fetches the source urls of a datasource schema ({@code <source><url name="..."/></source>}) into
 * the datasource's download directory.
 *
 * <p>A url is a <i>URL pattern</i>: its last path segment may hold the wildcards {@code *} (any
 * run of characters) and {@code ?} (one character; in an http(s) url {@code ?} starts the query
 * instead, so there only {@code *} is a wildcard), e.g.
 * {@code ftp://ftp.example.org/pub/go/*.rdf-xml}. Without a wildcard the one resource is fetched
 * and stored under its last path segment. With a wildcard the folder above it is listed and every
 * entry whose name matches is fetched. Folders are listed for {@code file:} urls from the file
 * system, for {@code http:} and {@code https:} urls from the links ({@code href}) of the folder's
 * index page, and for other protocols (e.g. {@code ftp:}) from the last word of each line of the
 * listing the protocol returns.</p>
 *
 * <p>Each file is written under a temporary name and renamed when complete, so a failed download
 * leaves no partial file that a later run would take for data. A resource whose name ends in
 * {@code .gz} is unpacked on the way and stored under its name without {@code .gz} (the parsers
 * read plain files); every other resource is stored as it is served.</p>
 */
public class Downloader
{
 private static final Logger logger = Logger.getLogger(Downloader.class.getName());
 /**
  * Group 1 stops at the closing quote or at the first '#' or '?', so a fragment or query never
  * becomes part of a name: href="a.gz?x=1" yields "a.gz".
  */
 private static final Pattern HREF = Pattern.compile("(?i)href\\s*=\\s*[\"']([^\"'#?]+)[\"'#?]");

 /**
  * Fetches the url, or every resource its pattern matches, into the directory.
  *
  * @param url a URL pattern (see the class comment)
  * @param dir the directory the files are written into; made when missing
  * @return the files written
  * @exception IOException when a resource cannot be read or written, or a pattern matches nothing
  */
 public File[] get(URL url, File dir) throws IOException
 {
  if (!dir.isDirectory() && !dir.mkdirs()) {
   throw(new IOException("Could not make the download directory '"+dir.getAbsolutePath()+"'"));
  }

  // The "http" prefix covers both http and https.
  final boolean web = url.getProtocol().toLowerCase().startsWith("http");
  // file: and ftp: urls have no query, so a "?" there is the wildcard; in an http(s) url it
  // starts the query, and only "*" is a wildcard
  final String path = (!web && null != url.getQuery()) ? url.getPath() + "?" + url.getQuery() : url.getPath();
  final int slash = path.lastIndexOf('/');
  // Decoded so that "%20" in the pattern compares equal to a listed name holding a space; decode
  // keeps '+' literal.
  final String last = decode(path.substring(slash + 1));

  final List<File> written = new ArrayList<File>();

  if (last.indexOf('*') < 0 && last.indexOf('?') < 0) {
   if (last.length() == 0) {
    throw(new IOException("The url '"+url+"' names a folder, not a file or a file pattern"));
   }
   written.add(fetch(url, new File(dir, last)));
  }
  else {
   // Resolved against the url, so protocol and host are kept; the path runs up to and including
   // the last slash.
   final URL folder = new URL(url, path.substring(0, slash + 1));
   final Pattern pattern = glob(last);
   int matched = 0;
   for (String name : list(folder)) {
    if (pattern.matcher(name).matches()) {
     matched++;
     // The "./" prefix stops a name with ':' from being read as a protocol, and encoding turns
     // characters such as a space into their %-form before resolving.
     written.add(fetch(new URL(folder, "./"+encode(name)), new File(dir, name)));
    }
   }
   // A pattern that matches nothing is an error rather than an empty result, so a misspelt pattern
   // is not silent.
   if (0 == matched) {
    throw(new FileNotFoundException("No file in '"+folder+"' matches '"+last+"'"));
   }
  }
  return(written.toArray(new File[0]));
 }

 /**
  * Copies one resource into the target file through a temporary file in the same directory
  * (unpacking it when the name ends in .gz).
  *
  * @return the file written
  */
 private File fetch(URL url, File target) throws IOException
 {
  // Case-insensitive, so "x.GZ" is unpacked too: "go.rdf-xml.gz" is stored as "go.rdf-xml".
  final boolean gzip = target.getName().toLowerCase().endsWith(".gz");
  if (gzip) {
   final String name = target.getName();
   target = new File(target.getParentFile(), name.substring(0, name.length() - 3));
  }
  logger.info("Downloading '"+url+"' to '"+target.getAbsolutePath()+"'");
  // The part file sits in the target's directory, so the move below stays within one file system.
  final File part = new File(target.getParentFile(), target.getName()+".part");
  boolean done = false;
  try {
   final URLConnection connection = url.openConnection();
   try (InputStream in = gzip ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream();
        OutputStream out = Files.newOutputStream(part.toPath())) {
    final long bytes = in.transferTo(out);
    logger.fine("Read "+bytes+" bytes from '"+url+"'");
   }
   // Runs only after both streams are closed; REPLACE_EXISTING overwrites a file left by an
   // earlier run.
   Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
   done = true;
  }
  finally {
   // Any failure, including one in the move, removes the part file; the target is left as it was.
   if (!done) { part.delete(); }
  }
  return(target);
 }

 /**
  * The entry names of a folder url.
  */
 private List<String> list(URL folder) throws IOException
 {
  // A set, because index pages often link one file more than once. It is sorted below, so files
  // are fetched in name order.
  final Set<String> names = new LinkedHashSet<String>();

  if ("file".equalsIgnoreCase(folder.getProtocol())) {
   final File dir;
   try { dir = new File(folder.toURI()); }
   catch (URISyntaxException | IllegalArgumentException e) { throw(new IOException("Bad file url '"+folder+"'", e)); }
   final File[] files = dir.listFiles();
   if (null == files) { throw(new FileNotFoundException("Could not list the folder '"+dir+"'")); }
   for (File f : files) { if (f.isFile()) { names.add(f.getName()); } }
  }
  else {
   final String text = read(folder);
   final boolean web = folder.getProtocol().toLowerCase().startsWith("http");
   if (web) {
    final Matcher m = HREF.matcher(text);
    while (m.find()) {
     String link = m.group(1);
     // Links ending in "/" are sub-folders.
     if (link.endsWith("/")) { continue; }
     link = link.substring(link.lastIndexOf('/') + 1);
     final String name = link.length() > 0 ? decode(link) : "";
     // After decoding, a name must still be one plain entry: no separator, "." or "..". new
     // File(dir, name) therefore always names a file directly in dir.
     if (name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals(".") && !name.equals("..")) { names.add(name); }
    }
   }
   else {
    for (String line : text.split("\\r?\\n")) {
     final String[] words = line.trim().split("\\s+");
     // The last word of a listing line such as "-rw-r--r-- 1 ftp ftp 123 ... go.xml" is "go.xml".
     // A name containing spaces yields only its final word. A blank line yields "" and is skipped.
     final String word = words[words.length - 1];
     if (word.length() > 0 && !word.endsWith("/")) { names.add(word); }
    }
   }
  }
  final List<String> sorted = new ArrayList<String>(names);
  java.util.Collections.sort(sorted);
  return(sorted);
 }

 private static String read(URL url) throws IOException
 {
  try (InputStream in = url.openStream()) {
   final ByteArrayOutputStream out = new ByteArrayOutputStream();
   in.transferTo(out);
   // ISO-8859-1 maps every byte to one char, so decoding never fails, whatever the listing's
   // encoding.
   return(out.toString(StandardCharsets.ISO_8859_1));
  }
 }

 /** "*.xml" gives the regular expression "\Q\E.*\Q.xml\E". */
 private static Pattern glob(String pattern)
 {
  final StringBuilder regex = new StringBuilder();
  final StringBuilder literal = new StringBuilder();
  for (int i = 0; i < pattern.length(); i++) {
   final char c = pattern.charAt(i);
   if (c == '*' || c == '?') {
    // Literal runs are quoted so '.' and other regex characters match themselves: "a?c.txt" gives
    // "\Qa\E.\Qc.txt\E". matches() requires the whole name to fit.
    regex.append(Pattern.quote(literal.toString())).append(c == '*' ? ".*" : ".");
    literal.setLength(0);
   }
   else { literal.append(c); }
  }
  regex.append(Pattern.quote(literal.toString()));
  return(Pattern.compile(regex.toString()));
 }

 private static String decode(String s)
 {
  // '+' is escaped first so URLDecoder keeps it rather than turning it into a space: "a+b.gz"
  // stays "a+b.gz".
  return(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
 }

 private static String encode(String name) throws IOException
 {
  // The multi-argument URI constructor quotes characters not allowed in a path, e.g. a space
  // becomes "%20".
  try { return(new URI(null, null, name, null).getRawPath()); }
  catch (URISyntaxException e) { throw(new IOException("Bad file name '"+name+"'", e)); }
 }
}
