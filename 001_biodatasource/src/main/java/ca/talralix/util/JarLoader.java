package ca.talralix.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class loader DatasourceBuilder loads the parser class and the database layer through.
 *
 * <p>Each given file is either a jar (zip) file, added as it is, or a directory (the install's
 * {@code lib/}), from which every {@code *.jar} file is added in name order, and the directory
 * itself as a root of class files. Paths that do not exist add nothing.</p>
 *
 * <p>Loading asks the parent first (the loader of this class), so a class that the program was
 * started with is the same class when it comes through this loader: the parser and the layer can
 * be cast to the program's own {@code DatasourceParser} and {@code DatabaseLayer}. Classes only in
 * the given jars come from them.</p>
 */
public class JarLoader extends URLClassLoader
{
 public JarLoader(File[] files)
 {
  // The parent is this class's own loader. Lookups go there first, so the program's classes are
  // shared rather than loaded twice.
  super(toURLs(files), JarLoader.class.getClassLoader());
 }

 private static URL[] toURLs(File[] files)
 {
  final List<URL> urls = new ArrayList<URL>();
  try {
   for (File file : files) {
    if (file.isDirectory()) {
     // Both .jar and .zip files are added.
     final File[] jars = file.listFiles((dir, n) -> n.endsWith(".jar") || n.endsWith(".zip"));
     if (null != jars) {
      // Sorted by path, so when two jars hold the same class, the winner does not depend on
      // listFiles order.
      Arrays.sort(jars);
      for (File jar : jars) { urls.add(jar.toURI().toURL()); }
     }
     // The directory comes after its jars, so a class in a jar is found before a class file at the
     // root.
     urls.add(file.toURI().toURL());
    }
    else if (file.isFile()) {
     urls.add(file.toURI().toURL());
    }
   }
  }
  catch (MalformedURLException e) {
   // a File's own URI always makes a URL
   throw(new IllegalArgumentException(e));
  }
  // Paths that are neither a file nor a directory add nothing, so the array may be empty.
  return(urls.toArray(new URL[0]));
 }
}
