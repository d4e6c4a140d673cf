package ca.talralix.biodatasource;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * Contract for pluggable datasource parsers loaded by name from the jar.
 */
public interface DatasourceParser {

    public final static String FILE_MAIN = "MAIN";

    /**
     * Status codes returned by parse; the builder ends on end of file, fails on error, commits on
     * success, and continues for any other code.
     */
    public final static int RESULT_ENDOFFILE = 1;
    public final static int RESULT_SKIPRECORD = 2;
    public final static int RESULT_SUCCESS = 10;
    public final static int RESULT_ERROR = 3;

    // Registers a named cache with this parser after it has been created.
    abstract public void registerCache(String cacheName, Map cache);

    // For every input file resource used in the parse, this parser is informed of it
    // after it is created.
    abstract public void registerCurrentInputResourceName(String resourceName);

    // Registers the name of the datasource being built.
    abstract public void registerDatasourceName(String name);
    
    /**
     * Reads the next record from the current file position into entry and returns one of the
     * RESULT codes; progress is measured from how far the file pointer moves.
     */
    abstract public int parse(RandomAccessFile raf, ResultEntry entry) throws IOException;

    abstract public String getFormatName();

    abstract public ResultEntry[] format(ResultEntry entry);
}
