/*
 * Tests JarLoader, a closeable class loader built from an array of files. makeJar compiles a small
 * DatasourceParser implementation at run time and packs it into a jar. One test loads it from a
 * directory of jars. The other loads it from the jar file itself and shows that paths that don't
 * exist are passed over. Classes the program already has are expected to come from the parent
 * loader.
 */
package ca.talralix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarLoaderTest
{
 /** Compiles one class into a jar in lib. */
 private static void makeJar(File tmp, File lib, String jarName) throws Exception
 {
  // The source implements each DatasourceParser method in the literal. getFormatName returns
  // EXTRA, which the test later checks.
  final File src = new File(tmp, "src/extra/Extra.java");
  src.getParentFile().mkdirs();
  Files.writeString(src.toPath(), "package extra; public class Extra implements ca.talralix.biodatasource.DatasourceParser {"
    + " public void registerCache(String n, java.util.Map c) {} public void registerCurrentInputResourceName(String n) {}"
    + " public void registerDatasourceName(String n) {} public int parse(java.io.RandomAccessFile r, ca.talralix.biodatasource.ResultEntry e) { return 1; }"
    + " public String getFormatName() { return \"EXTRA\"; }"
    + " public ca.talralix.biodatasource.ResultEntry[] format(ca.talralix.biodatasource.ResultEntry e) { return null; } }");
  final File classes = new File(tmp, "classes");
  classes.mkdirs();
  // getSystemJavaCompiler gives null on a runtime with no compiler, so this test needs a full JDK.
  final JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
  // The test's own classpath lets the compiler resolve DatasourceParser and ResultEntry. A result
  // of 0 means compilation succeeded.
  assertEquals(0, javac.run(null, null, null, "-cp", System.getProperty("java.class.path"),
                            "-d", classes.getPath(), src.getPath()));
  lib.mkdirs();
  try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(new File(lib, jarName).toPath()))) {
   // The entry name follows the package path so that a loader can find extra.Extra by name.
   jar.putNextEntry(new JarEntry("extra/Extra.class"));
   Files.copy(new File(classes, "extra/Extra.class").toPath(), jar);
   jar.closeEntry();
  }
 }

 @Test
 void loadsClassesFromTheJarsOfADirectoryAndSharesTheProgramsOwn(@TempDir File tmp) throws Exception
 {
  final File lib = new File(tmp, "lib");
  makeJar(tmp, lib, "extra.jar");
  try (JarLoader loader = new JarLoader(new File[] {lib})) {
   final Class<?> c = loader.loadClass("extra.Extra");
   // The parent cannot see extra.Extra, so the class must be defined by the loader itself.
   assertSame(loader, c.getClassLoader());
   // the interface comes from the program (parent first), so the parser can be cast to it
   final Object parser = c.getDeclaredConstructor().newInstance();
   assertEquals("EXTRA", ((ca.talralix.biodatasource.DatasourceParser)parser).getFormatName());
   // If the loader returned its own copy of the interface, the cast above would fail with
   // ClassCastException.
   assertSame(ca.talralix.biodatasource.DatasourceParser.class, loader.loadClass("ca.talralix.biodatasource.DatasourceParser"));
  }
 }

 @Test
 void aJarFileItselfAndMissingPaths(@TempDir File tmp) throws Exception
 {
  final File lib = new File(tmp, "lib");
  makeJar(tmp, lib, "extra.jar");
  // A missing first path does not stop the jar listed after it from being used.
  try (JarLoader loader = new JarLoader(new File[] {new File(tmp, "missing"), new File(lib, "extra.jar")})) {
   assertEquals("extra.Extra", loader.loadClass("extra.Extra").getName());
  }
  try (JarLoader loader = new JarLoader(new File[] {new File(tmp, "missing")})) {
   // With only a missing path, the loader has nothing of its own to find the class in.
   assertThrows(ClassNotFoundException.class, () -> loader.loadClass("extra.Extra"));
  }
 }
}
