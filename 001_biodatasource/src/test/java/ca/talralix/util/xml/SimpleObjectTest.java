/*
 * Tests SimpleObject, which parses XML from a reader or a file into a tree of Node objects. The
 * tests check how nodes report their names, children, attributes, text and markup. The TERM sample
 * has prefixed names with no namespace declarations, repeated children, an empty element with an
 * attribute, and a nested element. That lets one document cover lookups that find one child,
 * several children or none. Further tests cover trimming, malformed input and a DOCTYPE that names
 * an external DTD.
 */
package ca.talralix.util.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class SimpleObjectTest
{
 /**
  * The go: and rdf: prefixes are never declared, so names must be kept as plain qualified strings.
  */
 private static final String TERM =
   "<go:term rdf:about=\"http://www.geneontology.org/go#GO:0009987\">\n"
 + "  <go:accession>GO:0009987</go:accession>\n"
 + "  <go:name>cellular process</go:name>\n"
 + "  <go:is_a rdf:resource=\"http://www.geneontology.org/go#GO:0008150\" />\n"
 + "  <go:dbxref rdf:parseType=\"Resource\"><go:database_symbol>EC</go:database_symbol><go:reference>3.1.1.1</go:reference></go:dbxref>\n"
 + "  <go:synonym>a</go:synonym><go:synonym>b</go:synonym>\n"
 + "</go:term>\n";

 /**
  * Maps nodes to their names in the order given.
  */
 private static String[] names(SimpleObject.Node[] nodes)
 {
  return(Arrays.stream(nodes).map(SimpleObject.Node::getName).toArray(String[]::new));
 }

 @Test
 void namesKeepTheirPrefixWithoutNamespaceDeclarations() throws Exception
 {
  final SimpleObject so = new SimpleObject(new StringReader(TERM));
  final SimpleObject.Node root = so.getRoot();
  assertEquals("go:term", root.getName());
  // Children come in document order, and the repeated synonym appears twice.
  assertArrayEquals(new String[] {"go:accession", "go:name", "go:is_a", "go:dbxref", "go:synonym", "go:synonym"},
                    names(root.getChildren()));
  assertEquals("GO:0009987", root.getChildren("go:accession")[0].getValue());
  assertEquals("http://www.geneontology.org/go#GO:0008150", root.getChild("go:is_a").getAttribute("rdf:resource"));
 }

 @Test
 void childrenByName() throws Exception
 {
  final SimpleObject.Node root = new SimpleObject(new StringReader(TERM)).getRoot();
  assertEquals(2, root.getChildren("go:synonym").length);
  assertEquals("a", root.getChildren("go:synonym")[0].getValue());
  assertEquals("b", root.getChildren("go:synonym")[1].getValue());
  assertEquals(2, root.getChildCount("go:synonym"));
  // An absent name gives a count of 0, an empty array and a null getChild, not an exception.
  assertEquals(0, root.getChildCount("go:definition"));
  assertEquals(0, root.getChildren("go:definition").length);
  assertNull(root.getChild("go:definition"));
  // With repeated children, getChild returns the first one.
  assertEquals("a", root.getChild("go:synonym").getValue());
  // Text alone does not count as a child node.
  assertEquals(0, root.getChild("go:name").getChildren().length);
 }

 @Test
 void missingAttributeIsNull() throws Exception
 {
  final SimpleObject.Node root = new SimpleObject(new StringReader(TERM)).getRoot();
  assertNull(root.getChild("go:name").getAttribute("rdf:resource"));
  // The attribute is stored as rdf:about, and lookup matches the full prefixed name, so "about"
  // finds nothing.
  assertNull(root.getAttribute("about"));
  // An attribute that is present but empty gives "", not null.
  assertEquals("", new SimpleObject(new StringReader("<a b=\"\"/>")).getRoot().getAttribute("b"));
 }

 @Test
 void valueIsTheTextOfTheElementAndItsDescendants() throws Exception
 {
  final SimpleObject.Node root = new SimpleObject(new StringReader(
    "<abstract>An <i>italic</i> word &amp; <p>a <![CDATA[<para>]]></p></abstract>")).getRoot();
  // The value joins the text of all descendants in order, drops the tags, decodes entities and
  // keeps CDATA as written, with no whitespace added.
  assertEquals("An italic word & a <para>", root.getValue());
  assertEquals("", new SimpleObject(new StringReader("<e/>")).getRoot().getValue());
  final SimpleObject.Node dbxref = new SimpleObject(new StringReader(TERM)).getRoot().getChild("go:dbxref");
  // The two child texts join with nothing between them: EC plus 3.1.1.1.
  assertEquals("EC3.1.1.1", dbxref.getValue());
 }

 @Test
 void toStringIsTheMarkup() throws Exception
 {
  final SimpleObject.Node root = new SimpleObject(new StringReader(
    "<a x=\"1 &amp; 2\">t<b/><c y=\"z\">u &lt; v</c></a>")).getRoot();
  // The markup round-trips exactly here: & and < are escaped again, and an empty element uses the
  // self-closing form.
  assertEquals("<a x=\"1 &amp; 2\">t<b/><c y=\"z\">u &lt; v</c></a>", root.toString());
  assertEquals("<b/>", root.getChild("b").toString());
 }

 @Test
 void fileConstructorTrimsOnlyWhenAsked(@TempDir File dir) throws Exception
 {
  final File file = new File(dir, "lookup.xml");
  Files.writeString(file.toPath(), "<lookup>\n  <name>\n    BOOLEAN\n  </name>\n</lookup>\n");
  // With true, whitespace around the value is trimmed. With false, the newlines and indentation
  // stay.
  assertEquals("BOOLEAN", new SimpleObject(file, true).getRoot().getChild("name").getValue());
  assertEquals("\n    BOOLEAN\n  ", new SimpleObject(file, false).getRoot().getChild("name").getValue());
 }

 @Test
 void malformedXmlThrows(@TempDir File dir) throws Exception
 {
  assertThrows(SAXException.class, () -> new SimpleObject(new StringReader("<go:term><go:name>x</go:term>")));
  // Empty input has no root element, so parsing fails.
  assertThrows(SAXException.class, () -> new SimpleObject(new StringReader("")));
  final File file = new File(dir, "bad.xml");
  Files.writeString(file.toPath(), "<a><b></a>");
  assertThrows(SAXException.class, () -> new SimpleObject(file, false));
 }

 @Test
 void anExternalDtdIsNotFetched() throws Exception
 {
  // the GO files name a DTD on the network; reading must neither fetch it nor fail
  final SimpleObject so = new SimpleObject(new StringReader(
    "<?xml version=\"1.0\"?>\n<!DOCTYPE go:go PUBLIC \"-//Gene Ontology//Custom XML/RDF Version 2.0//EN\" "
    + "\"http://nowhere.invalid/go.dtd\">\n<go:go><go:term/></go:go>"));
  assertEquals("go:go", so.getRoot().getName());
  // Parsing went past the DOCTYPE, and the root's single child is still read.
  assertTrue(so.getRoot().getChildCount("go:term") == 1);
 }
}
