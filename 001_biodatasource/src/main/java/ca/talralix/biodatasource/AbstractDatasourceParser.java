package ca.talralix.biodatasource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * Implement or extend this class to create a new datasource parser, which is used by the jDatasource package to read
 * and remember the data from a datasource.
 */
public abstract class AbstractDatasourceParser implements DatasourceParser
{
 /**
  * Stays null until a loader calls registerCurrentInputResourceName, so parsers must allow a null
  * name.
  */
 private String _currentInputResourceName = null;
 /* The AbstractDatasourceParser class provides base methods that need to be implemented by any parser */

 /**
  * @return a String representing the format that this parser expects.
  */
 public abstract String getFormatName();

 /**
  * @param str a String representing the name of the datasource.
  */
 public abstract void registerDatasourceName(String str);

 /**
  * Adds a lookup Map cache to the parser. Different parsers may use different names for the same cache,
  * so the protocol for naming caches should be performed on the package level. Furthermore, the contents of a cache
  * depend on the parser used for creating that particular lookup Map.
  * 
  * @param name a String representing the name used by the Parser for this cache.
  * @param cache a Map that corresponds with the given name.
  */
 public abstract void registerCache(String name, Map cache);

 /**
  * @param cache - a RandomAccessFile initialized and ready for use
  * @param result - ResultEntry object used to collect parsed data
  * @return an integer representing number of records parsed (0 if the end-of-file was reached)
  * @exception IOException thrown if reading from the RandomAccessFile fails
  */
 public abstract int parse(RandomAccessFile cache, ResultEntry result) throws IOException;

 /**
  * @param result is a ResultEntry that needs to be formated into one or more entries.
  * @return an array of ResultEntry array of records are to be inserted into the database.
  */
 public ResultEntry[] format(ResultEntry result)
 {
  // By default each parsed record becomes exactly one entry, so subclasses override this only to
  // split a record into several.
  final ResultEntry [] array = { result };

  return(array);
 }

 /**
  * Retrieve the name of the current input resource
  */
 public String getCurrentInputResourceName()
 { return(_currentInputResourceName); }

 /**
  * Remember name (if loader provides it)
  */
 public void registerCurrentInputResourceName(String name)
 { _currentInputResourceName = name; }

 /**
  * Checks whether the file pointer of the RandomAccessFile is at the end of the file.
  * @return true if eof is reached, false otherwise
  */
 public static boolean eof(RandomAccessFile file) throws IOException
 {
  // Only an exact match with the length counts as end of file. A file of length zero reports true
  // straight away.
  if (file.length() == file.getFilePointer()) { return(true); }
  else { return(false); }
 }
}
