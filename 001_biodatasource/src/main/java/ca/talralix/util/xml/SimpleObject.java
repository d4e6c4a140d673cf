package ca.talralix.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A read-only tree of the elements of one XML document: the datasource schemas, the lookup files
 * and the record fragments that the XML parsers (GO, INTERPRO, BIND, ...) cut out of their data
 * files.
 *
 * <p>The XML is read <b>without namespace processing</b>: element and attribute names keep their
 * prefix exactly as written, so a GO fragment is asked for {@code "go:accession"} and
 * {@code getAttribute("rdf:resource")}, even when the fragment declares no namespace. The parser
 * does not validate and never fetches an external DTD named in a DOCTYPE.</p>
 *
 * <p>Malformed XML makes the constructors throw {@link SAXException}: the record parsers rely on
 * that to skip a bad record.</p>
 */
public class SimpleObject
{
 private final Node root;

 /**
  * Reads an XML file.
  *
  * @param file the XML file
  * @param trim whether element text is trimmed. With {@code true} every {@link Node#getValue()}
  *  has its leading and trailing white space removed, so values laid out on indented lines of
  *  their own (as in the lookup files read by RequirementLookup, which passes {@code true}) read as
  *  the bare value. With {@code false} the text is kept exactly as written (CommandLineMain reads
  *  the datasource schema this way, so a schema writes its values, such as
  *  {@code <parser-classname>}, without surrounding white space).
  * @exception IOException when the file cannot be read
  * @exception SAXException when the file is not well-formed XML
  */
 public SimpleObject(File file, boolean trim) throws IOException, SAXException
 {
  try (InputStream in = new FileInputStream(file)) {
   final InputSource source = new InputSource(in);
   // The system id lets a parse error name the file it came from.
   source.setSystemId(file.toURI().toString());
   root = parse(source, trim);
  }
 }

 /**
  * Reads XML from a reader, keeping element text exactly as written (as the File constructor does
  * with {@code trim == false}).
  *
  * @exception IOException when the reader fails
  * @exception SAXException when the text is not well-formed XML
  */
 public SimpleObject(Reader reader) throws IOException, SAXException
 {
  root = parse(new InputSource(reader), false);
 }

 /**
  * @return the document element
  */
 public Node getRoot() { return(root); }

 private static Node parse(InputSource source, boolean trim) throws IOException, SAXException
 {
  final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
  // Namespaces are off so tag and attribute names keep their prefix, e.g. "go:accession".
  factory.setNamespaceAware(false);
  factory.setValidating(false);
  // Coalescing merges CDATA sections into the neighbouring text, so a value split across them
  // reads as one piece.
  factory.setCoalescing(true);
  // Entity references become plain text, so getTextContent includes their replacement.
  factory.setExpandEntityReferences(true);
  try {
   // This feature belongs to the Xerces parser shipped with the JDK. The empty entity resolver
   // below still applies where the feature is unknown.
   factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
  }
  catch (ParserConfigurationException e) { /* parser without that feature: keep its default */ }

  final DocumentBuilder builder;
  // A configuration failure is reported as SAXException so callers handle one exception type for
  // any parse failure.
  try { builder = factory.newDocumentBuilder(); }
  catch (ParserConfigurationException e) { throw(new SAXException(e)); }

  // The default handler prints "[Fatal Error]" lines to standard error before throwing; the
  // exception alone is enough for the callers.
  builder.setErrorHandler(new ErrorHandler() {
   public void warning(SAXParseException e) { }
   // Recoverable errors are ignored because nothing is validated. Only well-formedness errors
   // throw.
   public void error(SAXParseException e) { }
   public void fatalError(SAXParseException e) throws SAXException { throw(e); }
  });
  // Never resolve an external DTD or entity through the network or the file system.
  builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

  final Document document = builder.parse(source);
  // The trim choice is passed down to every Node of the tree.
  return(new Node(document.getDocumentElement(), trim));
 }

 /**
  * One element: its name as written (prefix included), its attributes, its child elements in
  * document order and its text.
  */
 public static class Node
 {
  private final String name;
  private final Map<String,String> attributes = new LinkedHashMap<String,String>();
  private final List<Node> children = new ArrayList<Node>();
  /** Text pieces (String) and child elements (Node) in document order, for toString. */
  private final List<Object> content = new ArrayList<Object>();
  private final String value;

  private Node(Element element, boolean trim)
  {
   // Because namespaces are off, this is the name as written, prefix included.
   name = element.getTagName();

   final NamedNodeMap attrs = element.getAttributes();
   for (int i = 0; i < attrs.getLength(); i++) {
    final org.w3c.dom.Node attr = attrs.item(i);
    // DOM keeps a NamedNodeMap in no particular order, so attribute order in toString need not
    // follow the source.
    attributes.put(attr.getNodeName(), attr.getNodeValue());
   }

   for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
    switch (n.getNodeType()) {
     case org.w3c.dom.Node.ELEMENT_NODE:
      final Node child = new Node((Element)n, trim);
      children.add(child);
      content.add(child);
      break;
     case org.w3c.dom.Node.TEXT_NODE:
     case org.w3c.dom.Node.CDATA_SECTION_NODE:
      // Text pieces are stored untrimmed even with trimming on, so toString keeps the original
      // white space.
      content.add(n.getNodeValue());
      break;
     default:
      // comments and processing instructions are no part of the value
    }
   }

   final String text = element.getTextContent();
   // Only the ends are trimmed. With trimming, "<a>\n  <b>x</b>\n</a>" gives "x", while white
   // space between child elements stays inside the value.
   value = trim ? text.trim() : text;
  }

  /**
   * @return the element name as written, with its prefix (e.g. "go:term")
   */
  public String getName() { return(name); }

  /**
   * @return the element's text: the text of the element and of all its descendants, in document
   *  order, without markup (trimmed when the document was read with trimming). Never null; "" for
   *  an empty element.
   */
  public String getValue() { return(value); }

  /**
   * @return the value of the attribute with that name as written (e.g. "rdf:resource"), or null
   *  when the element has no such attribute
   */
  public String getAttribute(String attributeName) { return(attributes.get(attributeName)); }

  /**
   * @return the child elements in document order (an empty array when there are none)
   */
  public Node[] getChildren() { return(children.toArray(new Node[0])); }

  /**
   * @return the child elements with that name, in document order (an empty array when there are
   *  none)
   */
  public Node[] getChildren(String childName)
  {
   final List<Node> out = new ArrayList<Node>();
   // Names compare exactly, prefix included; "term" does not match "go:term".
   for (Node child : children) { if (child.name.equals(childName)) { out.add(child); } }
   return(out.toArray(new Node[0]));
  }

  /**
   * @return the first child element with that name, or null when there is none
   */
  public Node getChild(String childName)
  {
   // The first match in document order is returned.
   for (Node child : children) { if (child.name.equals(childName)) { return(child); } }
   return(null);
  }

  /**
   * @return how many child elements have that name
   */
  public int getChildCount(String childName)
  {
   int count = 0;
   for (Node child : children) { if (child.name.equals(childName)) { count++; } }
   return(count);
  }

  /**
   * The element as XML markup, with its attributes, text and descendants, e.g.
   * {@code <go:is_a rdf:resource="...#GO:0008150"/>}.
   */
  public String toString()
  {
   final StringBuilder buf = new StringBuilder();
   write(buf);
   return(buf.toString());
  }

  private void write(StringBuilder buf)
  {
   buf.append('<').append(name);
   for (Map.Entry<String,String> attr : attributes.entrySet()) {
    buf.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue(), true)).append('"');
   }
   // An element holding only a comment or processing instruction is also written as "<a/>".
   if (content.isEmpty()) { buf.append("/>"); return; }
   buf.append('>');
   for (Object part : content) {
    if (part instanceof Node) { ((Node)part).write(buf); }
    else { buf.append(escape((String)part, false)); }
   }
   buf.append("</").append(name).append('>');
  }

  private static String escape(String text, boolean attribute)
  {
   final StringBuilder buf = new StringBuilder(text.length());
   for (int i = 0; i < text.length(); i++) {
    final char c = text.charAt(i);
    switch (c) {
     case '&': buf.append("&amp;"); break;
     case '<': buf.append("&lt;"); break;
     case '>': buf.append("&gt;"); break;
     // Double quotes are escaped only inside attributes, since attributes are written between
     // double quotes.
     case '"': buf.append(attribute ? "&quot;" : "\""); break;
     default: buf.append(c);
    }
   }
   return(buf.toString());
  }
 }
}
