/*
 * Splits a BIND XML export into records, one record per call, and turns each record into field
 * values on a ResultEntry. parse reads lines from the RandomAccessFile until it finds an opening
 * pathway, complex or interaction tag. It collects the text up to a matching closing tag, builds a
 * SimpleObject tree from it and passes the tree to parsePathway, parseComplex or parseInteraction;
 * interaction handles the A and B objects of an interaction. Every path returns 10 when the record
 * was read, 2 after putting a SKIPPED message on the entry, and parse also returns 1 once the file
 * is used up. The localization and database-link lookups read maps that registerCache must have
 * stored under BIND_localization_type and BIND_dblinks before the records that need them are
 * parsed.
 */
package ca.talralix.biodatasource.parser;

import ca.talralix.biodatasource.AbstractDatasourceParser;
import ca.talralix.biodatasource.ResultEntry;
import ca.talralix.util.xml.SimpleObject;
import ca.talralix.util.xml.SimpleObject.Node;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each parse call on the same RandomAccessFile consumes at most one record and leaves the file
 * pointer after it, so a caller loops until parse returns 1. The cache, the progress counter and
 * the last file position are instance state shared by every call.
 */
public class BIND extends AbstractDatasourceParser{

  /**
   * Used only at FINE level, for cache registrations and per-record progress lines.
   */
  private static final Logger logger = Logger.getLogger(BIND.class.getName());
  
  /**
   * Record kinds chosen from the opening tag in parse; the value decides which of the three parse
   * methods receives the tree, and the closing tag must belong to the same kind.
   */
  private static final int PATHWAY = 0;
  private static final int COMPLEX = 1;
  private static final int INTERACTION = 2;
  
  /**
   * Cache name mapped to a lookup Map from registerCache. The shown code reads two names:
   * BIND_localization_type, keyed by a gen-place name suffix, and BIND_dblinks, keyed by an
   * upper-cased database name; the looked-up values are written as field values.
   */
  private HashMap cache = new HashMap();
  
  private String DATASOURCE_NAME = null;
  
  /**
   * for logging only
   */
  int count = 0;
  
  /**
   * File position after the last record that passed the tag checks, or -1 before the first one.
   * parse compares it with the current position to decide whether the progress counter restarts.
   */
  long lastFilePointer = -1;
  
  /**
   * register an object cache with the cache id (id_name)
   * @param id_name
   * @param map
   */
  public void registerCache(String id_name, Map map){
    // The guard keeps the string, which renders the whole map, from being built when FINE logging
    // is off.
    if(logger.isLoggable(Level.FINE)){
      logger.fine("CACHE: "+id_name+" "+map);
    }
    // Registering the same id again replaces the earlier map, because HashMap.put overwrites the
    // old value.
    cache.put(id_name,map);
  }

  /**
   * not used by this parser
   * 
   * @param filelist_name_type_map
   */
  public void registerFilelist(Map filelist_name_type_map) {}
  
  /**
   * set the datasource name for which this parser deals with
   * @param datasource_name
   */
  public void registerDatasourceName(String datasource_name){
    DATASOURCE_NAME = datasource_name;
  }
  
  
  /**
   * Reads the RandomAccessFile stream and fills the given ResultEntry entry
   * Returns a status code
   */
  public int parse(RandomAccessFile raf, ResultEntry entry) throws IOException {

    // A pointer that differs from where the previous record ended means the caller moved within
    // the file or passed another file, so the progress counter starts again at 0.
    if(lastFilePointer != -1 && raf.getFilePointer() != lastFilePointer){
      count = 0;
    }
    
    // Status 1 means nothing is left to read; the same status comes back when the end is reached
    // while still searching for an opening tag.
    if(raf.length() <= raf.getFilePointer()) return 1;
    
    StringBuffer toParse = new StringBuffer();
    // RandomAccessFile.readLine returns a line without its terminator and turns each byte into one
    // char; any text around a tag on the same line stays part of the line.
    String line = raf.readLine();
    // Skips lines until one holds any of the three opening tags. The patterns have .* on both
    // sides, so the tag may sit anywhere on the line.
    while(
        !(line.matches(".*<BIND-Submit_pathways>.*"))
        && !(line.matches(".*<BIND-Submit_complexes>.*"))
        && !(line.matches(".*<BIND-Interaction>.*"))
    ) {
      line = raf.readLine();
      // The end check comes after each read, so once the pointer reaches the file length the line
      // just read is dropped and 1 is returned, even if that line held an opening tag.
      if(raf.length() <= raf.getFilePointer()) return 1;
    }
    
    // The first tag in the order pathways, complexes, interaction decides the type when a line
    // holds more than one.
    int type = -1;
    if(line.matches(".*<BIND-Submit_pathways>.*")) type = PATHWAY;
    else if(line.matches(".*<BIND-Submit_complexes>.*")) type = COMPLEX;
    else if(line.matches(".*<BIND-Interaction>.*")) type = INTERACTION;
    if(type == -1){
      // Message shared by every kind of framing problem; the status 2 lets the caller skip to the
      // next record.
      entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
      return 2;
    }
    
    // Collects the record starting with the opening line itself, so the opening element is part of
    // the parsed text. It stops at the first line holding any of the three closing tags, whose
    // kind is checked below.
    while(
      !(line.matches(".*</BIND-Submit_pathways>.*"))
      && !(line.matches(".*</BIND-Submit_complexes>.*"))
      && !(line.matches(".*</BIND-Interaction>.*"))
    ) {
      // The newline is added back because readLine strips it, keeping the collected text
      // line-separated for the XML reader.
      toParse.append(line+"\n");
      line = raf.readLine();
      // Reaching the end without a closing tag ends the loop; the last line is still appended and
      // the missing tag then yields status 2.
      if(raf.length() <= raf.getFilePointer()) break;
    }
    // Appends the closing-tag line, or the last line read when the loop stopped at the end of the
    // file.
    toParse.append(line+"\n");
    // Rejects a record whose closing tag belongs to another kind. Example: text opened by
    // <BIND-Interaction> and ended by </BIND-Submit_complexes> returns 2, with the file pointer
    // already past both tags.
    if(
        ((line.matches(".*</BIND-Submit_pathways>.*") && type != PATHWAY)
         || (line.matches(".*</BIND-Submit_complexes>.*") && type != COMPLEX)
         || (line.matches(".*</BIND-Interaction>.*") && type != INTERACTION))
    ){
      entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
      return 2;
    }
    // Here the collecting loop stopped at the end of the file and no closing tag of any kind was
    // found.
    if(
        !(line.matches(".*</BIND-Submit_pathways>.*")
         || line.matches(".*</BIND-Submit_complexes>.*")
         || line.matches(".*</BIND-Interaction>.*"))
    ){
      entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
      return 2;
    }
    
    // count advances only inside this guard, so it counts logged records. Example: pointer 250 in
    // a 1000-byte file prints 25%, using long division that truncates; the trailing carriage
    // return lets a console overwrite the line.
    if(logger.isLoggable(Level.FINE)){
      logger.fine("PROGRESS: "+ (count++) + " "+ raf.getFilePointer()+" "+ raf.length()+ " " +(100*raf.getFilePointer()/raf.length())+"%\r");
    }
    // Recorded only after the tag checks pass, so after a rejected record the next call sees a
    // pointer other than this value and resets count.
    lastFilePointer = raf.getFilePointer();
    
    SimpleObject so;
    // Any Throwable while building the tree, errors included, marks the record skipped; the file
    // pointer is already past the record, so the next call continues with the following one.
    try{
      so = new SimpleObject(new StringReader(toParse.toString()));
    }
    catch(Throwable t){
      entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
      return 2;
    }
    
    // Each branch returns the chosen method's status unchanged: 10 when the record was read, 2
    // with an error message set.
    if(type == PATHWAY){
      return parsePathway(entry, so);
    }
    else if(type == COMPLEX){
      return parseComplex(entry, so);
    }
    else if(type == INTERACTION){
      return parseInteraction(entry, so);
    }
    // Reached only if type is outside the three constants; with assertions disabled the record is
    // still reported as skipped.
    assert false : type;
    entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
    return 2;
  }

  /**
   * Walks Complex-set, then set_complexes, then each Molecular-Complex, writing id, description
   * and mol_num into BIND_COMPLEX__DATA, one row per subunit into BIND_COMPLEX__DATA__$SUBUNIT and
   * one row per publication into BIND_COMPLEX__DATA__$PUBLICATION. Every setField here passes true
   * as its last argument. A missing or blank required value stops the record with status 2;
   * nothing here removes the fields already written for earlier parts.
   */
  private int parseComplex(ResultEntry entry, SimpleObject so) {
    SimpleObject.Node[] BSS = so.getRoot().getChildren("BIND-Complex-set");
    // Asserts run only when assertions are enabled; without them a child count other than the
    // asserted one is not rejected: zero children skip the loop and extra children are handled one
    // after another. The same holds for every assert in this class.
    assert BSS.length == 1;
    for(int k=0; k<BSS.length; k++){
      // A null slot in the child array is treated as a malformed record, the pattern repeated at
      // every level below.
      if(BSS[k] == null){
        entry.setErrorMessage("SKIPPED: invalid <BIND-Complex-set> entry in xml file.");
        return 2;
      }
      SimpleObject.Node[] BSs = BSS[k].getChildren("BIND-Complex-set_complexes");
      assert BSs.length == 1 : BSs.length;
      for(int j=0; j<BSs.length; j++){
        if(BSs[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-Complex-set_complexes> entry in xml file.");
          return 2;
        }
        // A set may hold several complexes; each is handled in document order and all of them
        // write into the same entry.
        SimpleObject.Node[] Bs = BSs[j].getChildren("BIND-Molecular-Complex");
        assert Bs.length >= 1 : Bs.length;
        for(int i=0; i<Bs.length; i++){
          if(Bs[i] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_mcid> entry in xml file.");
            return 2;
          }
          
          /*
           * get Complex id
           */
          SimpleObject.Node[] mcids = Bs[i].getChildren("BIND-Molecular-Complex_mcid");
          assert mcids.length >= 1 : mcids.length;
          // Holds the last mcid read; it stays null when the complex has no mcid child, which the
          // check after the loop turns into status 2. Subunit and publication rows later reuse it
          // as AK_BIND_COMPLEX__DATA__id.
          Object id = null;
          
          for(int x = 0; x < mcids.length; x++){
            // Each mcid must wrap exactly one Molecular-Complex-id; zero or two children reject
            // the record.
            if(mcids[x] == null || mcids[x].getChildren("Molecular-Complex-id").length != 1){
              entry.setErrorMessage("SKIPPED: invalid <Molecular-Complex_mcid> entry in xml file.");
              return 2;
            }
            id = mcids[x].getChildren("Molecular-Complex-id")[0].getValue();
            // Values are trimmed before the emptiness test, so whitespace-only text counts as
            // missing; the same test guards every required value in this class.
            if(id == null || id.toString().trim().equals("")){
              entry.setErrorMessage("SKIPPED: invalid <Molecular-Complex-id> entry in xml file.");
              return 2;
            }
            // Written once per mcid, so several mcids would add several id values to the complex
            // row.
            entry.setField("BIND_COMPLEX__DATA","id",id.toString(),true);
          }
          
          /*
           * a complex id is required
           */
          if(id == null){
            // Reached when the complex had no mcid child at all; the loop above already rejects a
            // blank or malformed one.
            entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex> entry (no complex id) in xml file.");
            return 2;
          }
          
          /*
           * BIND_Molecular_Complex_desc
           */
          SimpleObject.Node[] Mdescs = Bs[i].getChildren("BIND-Molecular-Complex_descr");
          // The descr element's own value is the description, not a child; a blank description
          // rejects the whole record.
          assert Mdescs.length == 1 : Mdescs.length;
          for(int x=0; x<Mdescs.length; x++){
            if(Mdescs[x] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_desc> entry in xml file.");
              return 2;
            }
            else{
              Object mdesc = Mdescs[x].getValue();
              if(mdesc == null || mdesc.toString().trim().equals("")){
                entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_desc> entry in xml file.");
                return 2;
              }
              else{
                entry.setField("BIND_COMPLEX__DATA","description",mdesc.toString(),true);
              }
            }
          }
          
          /*
           * BIND_Molecular_Complex_sub_num
           */
          SimpleObject.Node[] MsubNums = Bs[i].getChildren("BIND-Molecular-Complex_sub-num");
          // The subunit count comes from BIND-mol-sub-num_num nested under the sub-num element.
          assert MsubNums.length == 1 : MsubNums.length;
          for(int x=0; x<MsubNums.length; x++){
            if(MsubNums[x] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_sub-num> entry in xml file.");
              return 2;
            }
            SimpleObject.Node[] MMsubsNumBmol = MsubNums[x].getChildren("BIND-mol-sub-num");
            assert MMsubsNumBmol.length == 1 : MMsubsNumBmol.length;
            for(int y=0; y<MMsubsNumBmol.length; y++){
              if(
                  MMsubsNumBmol[y] == null
                  || MMsubsNumBmol[y].getChildren("BIND-mol-sub-num_num").length != 1
              ){
                entry.setErrorMessage("SKIPPED: invalid <BIND-mol-sub-num> entry in xml file.");
                return 2;
              }
              // This value is stored as mol_num on the complex row; a blank one rejects the
              // record.
              Object subNum = MMsubsNumBmol[y].getChildren("BIND-mol-sub-num_num")[0].getValue();
              if(subNum == null || subNum.toString().trim().equals("")){
                entry.setErrorMessage("SKIPPED: invalid <> entry in xml file.");
                return 2;
              }
              entry.setField("BIND_COMPLEX__DATA","mol_num",subNum.toString(),true);
            }
          }
          
          
          /*
           * BIND-Molecular-Complex
           *  BIND-Molecular-Complex_subunits
           *   BIND-mol-object
           *    BIND-mol-object_bmoid (1:1)
           *    Biond-mol-object_subunit (1:1)
           *     BIND-object
           *      BIND-object_short_label
           *      BIND-object_id (1:1)
           *        BIND_object_type_id (1:1)
           *         BIND-object-type-id_protein (1:1)
           *       BIND-object_origin (1:1)
           *       BIND-object-origin_org (1:1)
           */
          Object subid = null;
          // Hold the current subunit's values so later localization places can repeat them. They
          // are declared once per complex and overwritten by each subunit as its fields are read,
          // so by the time places are handled they hold this subunit's values.
          Object subOrg = null;
          Object subGI = null;
          Object subDescr = null;
          Object subName = null;
          SimpleObject.Node[] Subunits = Bs[i].getChildren("BIND-Molecular-Complex_sub-units");
          assert Subunits.length == 1 : Subunits.length;
          for(int x=0; x<Subunits.length; x++){
            if(Subunits[x] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_sub-units> entry in xml file.");
              return 2;
            }
            SimpleObject.Node[] Msubs = Subunits[x].getChildren("BIND-mol-object");
            // Each mol-object is one subunit; its fields are written in the order complex link,
            // subunit id, name, geneinfo_id, taxonomy, description, localization.
            assert Msubs.length >= 1 : Msubs.length;
            for(int y=0; y<Msubs.length; y++){
              if(Msubs[y] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-mol-object> entry in xml file.");
                return 2;
              }
              
              /*
               * BIND-Molecular-Complex
               *  BIND-Molecular-Complex_subunits
               *   BIND-mol-object
               *    BIND-mol-object_bmoid (1:1)
               *     BIND-mol-object-id
               */
              SimpleObject.Node[] bmoid = Msubs[y].getChildren("BIND-mol-object_bmoid");
              // The bmoid wraps exactly one BIND-mol-object-id, which becomes the subunit id.
              assert bmoid.length == 1 : bmoid.length;
              for(int z=0; z<bmoid.length; z++){
                if(
                    bmoid[z] == null
                    || bmoid[z].getChildren("BIND-mol-object-id").length != 1
                ){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-mol-object_bmoid> entry in xml file.");
                  return 2;
                }
                Object bmoid0 = bmoid[z].getChildren("BIND-mol-object-id")[0].getValue();
                if(bmoid0 == null || bmoid0.toString().trim().equals("")){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-mol-object-id> entry in xml file.");
                  return 2;
                }
                
                // The complex id opens each subunit row, so every subunit links back to its
                // complex; the subunit id follows and is kept in subid for repeats.
                entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "AK_BIND_COMPLEX__DATA__id", id.toString(), true);
                subid = bmoid0;
                entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "subunit", bmoid0.toString(), true);
              }
              
              /*
               * BIND-Molecular-Complex
               *  BIND-Molecular-Complex_subunits
               *   BIND-mol-object
               *    BIND-mol-object_bmoid (1:1)
               *    Biond-mol-object_subunit (1:1)
               *     BIND-object
               *      BIND-object_short_label
               *      BIND-object_id (1:1)
               *        BIND_object_type_id (1:1)
               *         BIND-object-type-id_protein (1:1)
               *         ...
               */
              SimpleObject.Node[] subunitsUN = Msubs[y].getChildren("BIND-mol-object_sub-unit");
              // The sub-unit element wraps the BIND-object that carries label, type id, origin,
              // description and places.
              assert subunitsUN.length == 1 : subunitsUN.length;
              for(int z=0; z<subunitsUN.length; z++){
                if(subunitsUN[z] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-mol-object_sub-unit> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[]bobj = subunitsUN[z].getChildren("BIND-object");
                assert bobj.length == 1 : bobj.length;
                for(int r=0; r<bobj.length; r++){
                  if(
                      bobj[r] == null
                      || bobj[r].getChildren("BIND-object_short-label").length != 1
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-object> entry in xml file.");
                    return 2;
                  }
                  // The short label is required; it becomes the subunit name and is kept in
                  // subName.
                  Object bobjName = bobj[r].getChildren("BIND-object_short-label")[0].getValue();
                  if(bobjName == null || bobjName.toString().trim().equals("")){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-object_short_label> entry in xml file.");
                    return 2;
                  }
                  subName = bobjName;
                  entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","name",bobjName.toString(),true);
                  
                  // Only the protein type child is read under the object id; other type children
                  // are not read here.
                  SimpleObject.Node[] bobjId = bobj[r].getChildren("BIND-object_id");
                  assert bobjId.length == 1 : bobjId.length;
                  for(int t = 0; t < bobjId.length; t++){
                    if(bobjId[t] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-object_id> entry in xml file.");
                      return 2;
                    }
                    SimpleObject.Node[] bobjTypeId = bobjId[t].getChildren("BIND-object-type-id");
                    assert bobjTypeId.length == 1 : bobjTypeId.length;
                    for(int m=0; m<bobjTypeId.length; m++){
                      if(bobjTypeId[m] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-object-type-id> entry in xml file.");
                        return 2;
                      }
                      // Zero or one protein child is expected; with none, the literal string
                      // invalid becomes geneinfo_id and subGI instead of the subunit being
                      // skipped.
                      Node[] bobjProt = bobjTypeId[m].getChildren("BIND-object-type-id_protein");
                      assert bobjProt.length == 1 || bobjProt.length == 0 : bobjProt.length;
                      if(bobjProt.length == 0){
                        subGI = "invalid";
                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "geneinfo_id", "invalid", true);
                      }
                      
                      for(int p=0; p<bobjProt.length; p++){
                        if(bobjProt[t] == null){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-object-type-id_protein> entry in xml file.");
                          return 2;
                        }
                        Node[] bobjProtId = bobjProt[p].getChildren("BIND-id");
                        assert bobjProtId.length == 1 : bobjProtId.length;
                        for(int q=0; q<bobjProtId.length; q++){
                          if(bobjProtId[q] == null){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-id> entry in xml file.");
                            return 2;
                          }
                          // The GI sits under BIND-id, then BIND-id_gi, then Geninfo-id; a gi
                          // element without exactly one Geninfo-id rejects the record.
                          Node[] bobjProtIdGI = bobjProtId[q].getChildren("BIND-id_gi");
                          assert bobjProtIdGI.length == 1 : bobjProtIdGI.length;
                          for(int w=0; w<bobjProtIdGI.length; w++){
                            if(
                                bobjProtIdGI[w] == null
                                || bobjProtIdGI[w].getChildren("Geninfo-id").length != 1
                            ){
                              entry.setErrorMessage("SKIPPED: incorrect number of <BIND-id_gi> entry in xml file.");
                              return 2;
                            }
                            Object bobjProtIdGIb = bobjProtIdGI[w].getChildren("Geninfo-id")[0].getValue();
                            if(bobjProtIdGIb == null || bobjProtIdGIb.toString().trim().equals("")){
                              entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                              return 2;
                            }
                            // The Geninfo-id text is the subunit's geneinfo_id and is kept in
                            // subGI for repeated rows.
                            subGI = bobjProtIdGIb;
                            entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","geneinfo_id",bobjProtIdGIb.toString(),true);
                          }
                        }
                      }
                    }
                  }
                  
                  /* BIND_origin-> BIND_org
                   * BIND-Molecular-Complex
                   *  BIND-Molecular-Complex_subunits
                   *   BIND-mol-object
                   *    BIND-mol-object_bmoid (1:1)
                   *    Biond-mol-object_subunit (1:1)
                   *     BIND-object
                   *      BIND-object_short_label
                   *      BIND-object_id (1:1)
                   *        BIND_object_type_id (1:1)
                   *         BIND-object-type-id_protein (1:1)
                   *         ...
                   *      BIND-object_origin (1:1)
                   *       BIND-object-origin
                   *        BIND-object-origin_org
                   */
                  SimpleObject.Node[]bobjOrg = bobj[r].getChildren("BIND-object_origin");
                  // The origin supplies the subunit's taxonomy, either a default or an organism
                  // id.
                  assert bobjOrg.length == 1 : bobjOrg.length;
                  for(int t = 0; t < bobjOrg.length; t++){
                    if(bobjOrg[t] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-object_origin> entry in xml file.");
                      return 2;
                    }
                    SimpleObject.Node[]bobjOrgOrgs = bobjOrg[t].getChildren("BIND-object-origin");
                    assert bobjOrgOrgs.length == 1 : bobjOrgOrgs.length;
                    for(int m=0; m<bobjOrgOrgs.length; m++){
                      if(bobjOrgOrgs[m] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-object-origin> entry in xml file.");
                        return 2;
                      }
                      Node[] bobjOrgOrg = bobjOrgOrgs[m].getChildren("BIND-object-origin_org");
                      // An origin without an org child stores taxonomy 0 (also kept in subOrg)
                      // rather than rejecting the subunit.
                      assert bobjOrgOrg.length == 1 || bobjOrgOrg.length == 0 : bobjOrgOrg.length;
                      if(bobjOrgOrg.length == 0){
                        subOrg = "0";
                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "FK_TAXONOMY__id", "0", true);
                      }
                      
                      for(int s=0; s<bobjOrgOrg.length; s++){
                        if(bobjOrgOrg[t] == null){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-object-origin_org> entry in xml file.");
                          return 2;
                        }
                        // The organism id is reached through BioSource, BioSource_org, Org-ref,
                        // Org-ref_db, Dbtag, Dbtag_tag, Object-id and Object-id_id; any null level
                        // rejects the record.
                        Node[] bioSource = bobjOrgOrg[s].getChildren("BioSource");
                        assert bioSource.length == 1 : bioSource.length;
                        for(int e=0; e<bioSource.length; e++){
                          if(bioSource[e] == null){
                            entry.setErrorMessage("SKIPPED: invalid <BioSource> entry in xml file.");
                            return 2;
                          }
                          Node[] bioSourceOrg = bioSource[e].getChildren("BioSource_org");
                          assert bioSourceOrg.length == 1 : bioSourceOrg.length;
                          for(int f=0; f<bioSourceOrg.length; f++){
                            if(bioSourceOrg[f] == null){
                              entry.setErrorMessage("SKIPPED: incorrect number of <BioSource_org> entry in xml file.");
                              return 2;
                            }
                            Node[] bioOrgRef = bioSourceOrg[f].getChildren("Org-ref");
                            assert bioOrgRef.length == 1 : bioOrgRef.length;
                            for(int g=0; g<bioOrgRef.length; g++){
                              if(bioOrgRef[g] == null){ 
                                entry.setErrorMessage("SKIPPED: incorrect number of <Org-ref> entry in xml file.");
                                return 2;
                              }
                              Node[] bioOrgRefDB = bioOrgRef[g].getChildren("Org-ref_db");
                              assert bioOrgRefDB.length == 1 : bioOrgRefDB.length;
                              for(int h=0; h<bioOrgRefDB.length; h++){
                                if(bioOrgRefDB[h] == null){
                                  entry.setErrorMessage("SKIPPED: incorrect number of <Org-ref_db> entry in xml file.");
                                  return 2;
                                }
                                Node[] bioDbTag = bioOrgRefDB[h].getChildren("Dbtag");
                                assert bioDbTag.length == 1 : bioDbTag.length;
                                for(int g2=0; g2<bioDbTag.length; g2++){
                                  if(bioDbTag[g2] == null){
                                    entry.setErrorMessage("SKIPPED: incorrect number of <Dbtag> entry in xml file.");
                                    return 2;
                                  }
                                  Node[] bioDbTagTag = bioDbTag[g2].getChildren("Dbtag_tag");
                                  assert bioDbTagTag.length == 1 : bioDbTagTag.length;
                                  for(int h2=0; h2<bioDbTagTag.length; h2++){
                                    if(bioDbTagTag[h2] == null){
                                      entry.setErrorMessage("SKIPPED: incorrect number of <Dbtag_tag> entry in xml file.");
                                      return 2;
                                    }
                                    Node[] bioObjId = bioDbTagTag[h2].getChildren("Object-id");
                                    assert bioObjId.length == 1 : bioObjId.length;
                                    for(int k2=0; k2<bioObjId.length; k2++){
                                      if(
                                          bioObjId[k2] == null
                                          || bioObjId[k2].getChildren("Object-id_id").length != 1
                                      ){
                                        entry.setErrorMessage("SKIPPED: incorrect number of <Object-id> entry in xml file.");
                                        return 2;
                                      }
                                      // Object-id_id must be present exactly once and hold text.
                                      Object objIdValue = bioObjId[k2].getChildren("Object-id_id")[0].getValue();
                                      if(objIdValue == null || objIdValue.toString().trim().equals("")){
                                        entry.setErrorMessage("SKIPPED: invalid <Object-id_id> entry in xml file.");
                                        return 2;
                                      }
                                      // If several Dbtag chains were present, each would add an
                                      // FK_TAXONOMY__id value and the last would stay in subOrg.
                                      subOrg = objIdValue;
                                      entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","FK_TAXONOMY__id",objIdValue.toString(),true);
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                  
                  /*
                   * BIND_descr BIND_place BIND_gen_place BIND_gen_place_set BIND_gen_place_start
                   * BIND-Molecular-Complex
                   *  BIND-Molecular-Complex_subunits
                   *   BIND-mol-object
                   *    BIND-mol-object_bmoid (1:1)
                   *    Biond-mol-object_subunit (1:1)
                   *     BIND-object
                   *      BIND-object_short_label
                   *      BIND-object_id (1:1)
                   *        BIND_object_type_id (1:1)
                   *         BIND-object-type-id_protein (1:1)
                   *         ...
                   *      BIND-object_origin (1:1)
                   *       BIND-object-origin
                   *        BIND-object-origin_org
                   *      BIND_object_descr (0:1)
                   *      BIND_object_place (0:1)
                   *       BIND-place-set
                   *        BIND-place-set_places
                   *         BIND-place(1:m)
                   *          BIND-place_gen-place
                   *           BIND-gen-place-set
                   *            BIND-gen-place-set_start
                   *             BIND-gen-place (1:1)
                   *              BIND-gen-place_* (1:1)
                   */
                  SimpleObject.Node[]bobjDescr = bobj[r].getChildren("BIND-object_descr");
                  // Zero or one descr element is expected on the subunit object.
                  assert bobjDescr.length == 0 || bobjDescr.length == 1 : bobjDescr.length;
                  // An absent descr gives an empty description, while a descr that is present must
                  // hold text.
                  if(bobjDescr.length == 0){
                    subDescr = "";
                    entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","description","",true);
                  }
                  for(int v=0; v<bobjDescr.length; v++){
                    if(bobjDescr[v] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-object_descr> entry in xml file.");
                      return 2;
                    }
                    Object descr = bobjDescr[v].getValue();
                    if(descr == null || descr.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-object_descr> entry in xml file.");
                      return 2;
                    }
                    subDescr = descr;
                    entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","description",descr.toString(),true);
                  }
                  
                  
                  
                  // Zero or one place element is expected; it holds the subunit's localizations.
                  SimpleObject.Node[]bobjPlace = bobj[r].getChildren("BIND-object_place");
                  assert bobjPlace.length == 0 || bobjPlace.length == 1 : bobjPlace.length;
                  // Without a place the subunit gets the fixed value No Localization and no cache
                  // lookup is made.
                  if(bobjPlace.length == 0){
                    entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","localization","No Localization",true);
                  }
                  
                  for(int v=0; v<bobjPlace.length; v++){
                    if(bobjPlace[v] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-object_place> entry in xml file.");
                      return 2;
                    }
                    Node[] bplaceSet = bobjPlace[v].getChildren("BIND-place-set");
                    assert bplaceSet.length == 1 : bplaceSet.length;
                    for(int n=0; n<bplaceSet.length; n++){
                      if(bplaceSet[n] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-place-set> entry in xml file.");
                        return 2;
                      }
                      Node[] bplaceSetPlace = bplaceSet[n].getChildren("BIND-place-set_places");
                      assert bplaceSetPlace.length == 1 : bplaceSetPlace.length;
                      for(int l=0; l<bplaceSetPlace.length; l++){
                        if(bplaceSetPlace[v] == null){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-place-set_places> entry in xml file.");
                          return 2;
                        }
                        // A place set may list several places; each gives one localization value,
                        // and the second and later ones also repeat the subunit fields.
                        Node[] bplace = bplaceSetPlace[l].getChildren("BIND-place");
                        assert bplace.length >= 1 : bplace.length;
                        for(int i1=0; i1<bplace.length; i1++){
                          if(bplace[i1] == null){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-place> entry in xml file.");
                            return 2;
                          }
                          // Each place is followed down through gen-place, gen-place-set, its
                          // start element and BIND-gen-place.
                          Node[] bGenPlace = bplace[i1].getChildren("BIND-place_gen-place");
                          assert bGenPlace.length == 1 : bGenPlace.length;
                          for(int j1=0; j1<bGenPlace.length; j1++){
                            if(bGenPlace[j1] == null){
                              entry.setErrorMessage("SKIPPED: invalid <BIND-place_gen-place> entry in xml file.");
                              return 2;
                            }
                            Node[] bGenSet = bGenPlace[j1].getChildren("BIND-gen-place-set");
                            assert bGenSet.length == 1 : bGenSet.length;
                            for(int k1=0; k1<bGenSet.length; k1++){
                              if(bGenSet[k1] == null){
                                entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place-set> entry in xml file.");
                                return 2;
                              }
                              Node[] bGenPlaceStart = bGenSet[k1].getChildren("BIND-gen-place-set_start");
                              assert bGenPlaceStart.length == 1 : bGenPlaceStart.length;
                              for(int l1=0; l1<bGenPlaceStart.length; l1++){
                                if(bGenPlaceStart[l1] == null){
                                  entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place-set> entry in xml file.");
                                  return 2;
                                }
                                Node[] bGenPlaceStartPlace = bGenPlaceStart[l1].getChildren("BIND-gen-place");
                                assert bGenPlaceStartPlace.length == 1 : bGenPlaceStartPlace.length;
                                for(int m1=0; m1<bGenPlaceStartPlace.length; m1++){
                                  if(bGenPlaceStartPlace[m1] == null){
                                    entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place> entry in xml file.");
                                    return 2;
                                  }
                                  // The single child of BIND-gen-place is read by element name,
                                  // not by value, because the localization is encoded in that
                                  // name.
                                  Node[] bGenPlaceAlias = bGenPlaceStartPlace[m1].getChildren();
                                  assert bGenPlaceAlias.length == 1 : bGenPlaceAlias.length;
                                  for(int n1=0; n1<bGenPlaceAlias.length; n1++){
                                    if(bGenPlaceAlias[n1] == null){
                                      entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place> (invalid child) entry in xml file.");
                                      return 2;
                                    }
                                    
                                    Object location = bGenPlaceAlias[n1].getName();
                                    // A child whose name lacks BIND-gen-place_ is passed over,
                                    // leaving this place without a localization or repeated
                                    // fields.
                                    if(location.toString().matches(".*BIND-gen-place_.*")){
                                      String loc = location.toString().trim();
                                      // BIND-gen-place_* <- *
                                      int a = loc.indexOf("BIND-gen-place");
                                      assert a != -1;
                                      
                                      // Skips the 14 characters of BIND-gen-place plus the
                                      // underscore. Example: a child named BIND-gen-place_membrane
                                      // gives membrane, which is then the cache key.
                                      loc = loc.substring(a + 15);
                                      // When no map was registered under BIND_localization_type,
                                      // any complex with a place element is skipped with status 2.
                                      HashMap type2loc = (HashMap)cache.get("BIND_localization_type");
                                      if(type2loc == null){
                                        entry.setErrorMessage("SKIPPED: BIND_localization_type cache does not exist.");
                                        return 2;
                                      }
                                      // The suffix must map to a non-blank localization value;
                                      // otherwise the record is rejected, and the message prints
                                      // the looked-up result rather than the suffix.
                                      Object localization = type2loc.get(loc);
                                      if(localization == null || localization.toString().trim().equals("")){
                                        entry.setErrorMessage("SKIPPED: invalid localization type ["+localization+"] (no BIND_localization_type cache entry) in xml file.");
                                        return 2;
                                      }
                                      // Written for every place, so a subunit with several places
                                      // has several localization values.
                                      entry.setField("BIND_COMPLEX__DATA__$SUBUNIT","localization",localization.toString(),true);
                                      // every further place repeats the subunit row
                                      if(i1 >= 1){
                                        // The repeat uses the values captured for this subunit;
                                        // the first place shares the row already begun. Example:
                                        // three places write three localization values and two
                                        // extra copies of each subunit field.
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "AK_BIND_COMPLEX__DATA__id", id.toString(), true);
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "subunit", subid.toString(), true);
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "geneinfo_id", subGI.toString(), true);
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "FK_TAXONOMY__id", subOrg.toString(), true);
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "description", subDescr.toString(), true);
                                        entry.setField("BIND_COMPLEX__DATA__$SUBUNIT", "name", subName.toString(), true);
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          
          /*
           * BIND_source
           *  BIND-Molecular-Complex
           *   BIND-Molecular-Complex_source
           *    BIND-pub-set
           *     BIND-pub-set_pubs
           *      BIND-pub-object
           *       BIND-pub-object_descr
           *       BIND-pub-object_opinion
           *       BIND-pub-object_pub
           *        Pub
           *         Pub_muid
           */
          SimpleObject.Node[] bindSources = Bs[i].getChildren("BIND-Molecular-Complex_source");
          // The source element holds the complex's publication set.
          assert bindSources.length == 1 : bindSources.length;
          for(int x=0; x<bindSources.length; x++){
            if(bindSources[x] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Molecular-Complex_source> entry in xml file.");
              return 2;
            }
            SimpleObject.Node[] bsps = bindSources[x].getChildren("BIND-pub-set");
            assert bsps.length == 1 : bsps.length;
            for(int y=0; y<bsps.length; y++){
              if(bsps[y] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set> entry in xml file.");
                return 2;
              }
              
              /*
               * BIND-Molecular-Complex
               *   BIND-Molecular-Complex_source
               *    BIND-pub-set
               *     BIND-pub-set_pubs
               *      BIND-pub-object
               *       BIND-pub-object_descr
               */
              SimpleObject.Node[] bspsPubs = bsps[y].getChildren("BIND-pub-set_pubs");
              assert bspsPubs.length == 1 : bspsPubs.length;
              for(int z=0; z<bspsPubs.length; z++){
                if(bspsPubs[z] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_pubs> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] bspspubobj = bspsPubs[z].getChildren("BIND-pub-object");
                // Each pub-object becomes one publication row of the complex.
                assert bspspubobj.length >= 1 : bspspubobj.length;
                for(int r=0; r<bspspubobj.length; r++){
                  if(bspspubobj[r] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object> entry in xml file.");
                    return 2;
                  }
                  // Each publication row starts with the complex id, then gets description,
                  // opinion and pubmed id in that order.
                  entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "AK_BIND_COMPLEX__DATA__id", id.toString(),true);
                  Node[]bspspubobjDescr = bspspubobj[r].getChildren("BIND-pub-object_descr");
                  assert bspspubobjDescr.length == 0 || bspspubobjDescr.length == 1 : bspspubobjDescr.length;
                  // An absent descr gives an empty description; a present but blank one rejects
                  // the record.
                  if(bspspubobjDescr.length == 0){
                    Object desc = "";
                    entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "description", desc.toString(), true);
                  }
                  
                  for(int n=0; n<bspspubobjDescr.length; n++){
                    if(bspspubobjDescr[n] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                      return 2;
                    }
                    Object pubDesc = bspspubobjDescr[n].getValue();
                    if(pubDesc == null || pubDesc.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                      return 2;
                    }
                    
                    // Zero or one descr is expected, so a publication normally gets one
                    // description value.
                    entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "description", pubDesc.toString(), true);
                  }
                  
                  /*
                   * BIND-Molecular-Complex
                   *   BIND-Molecular-Complex_source
                   *    BIND-pub-set
                   *     BIND-pub-set_pubs
                   *      BIND-pub-object
                   *       BIND-pub-object_descr
                   *       BIND-pub-object_opinion
                   *        opinion
                   */
                  Node[]bspspubobjOpinion = bspspubobj[r].getChildren("BIND-pub-object_opinion");
                  assert bspspubobjOpinion.length == 1 : bspspubobjOpinion.length;
                  for(int n=0; n<bspspubobjOpinion.length; n++){
                    if(bspspubobjOpinion[n] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                      return 2;
                    }
                    // The opinion is the value attribute of the opinion element, not its text; a
                    // missing or blank attribute rejects the record.
                    Object opinion = bspspubobjOpinion[n].getAttribute("value");
                    if(opinion == null || opinion.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                      return 2;
                    }
                    
                    entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "opinion", opinion.toString(),true);
                  }
                  
                  /*
                   * BIND-Molecular-Complex
                   *   BIND-Molecular-Complex_source
                   *    BIND-pub-set
                   *     BIND-pub-set_pubs
                   *      BIND-pub-object
                   *       BIND-pub-object_pub
                   *        Pub
                   *         Pub_muid
                   *         Pub_pmid
                   */
                  Node[]bspspubobjPub = bspspubobj[r].getChildren("BIND-pub-object_pub");
                  assert bspspubobjPub.length == 1 : bspspubobjPub.length;
                  for(int m=0; m<bspspubobjPub.length; m++){
                    if(bspspubobjPub[m] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_pub> entry in xml file.");
                      return 2;
                    }
                    // The pub wrapper holds one Pub, whose children carry the identifiers.
                    Node[]bspspubobjPubPub= bspspubobjPub[m].getChildren("Pub");
                    assert bspspubobjPubPub.length == 1 : bspspubobjPubPub.length;
                    for(int n=0; n<bspspubobjPubPub.length; n++){
                      if(bspspubobjPubPub[n] == null){
                        entry.setErrorMessage("SKIPPED: invalid <Pub> entry in xml file.");
                        return 2;
                      }
                      
                      // Pub_muid and Pub_pmid are each optional; when both are present, two
                      // pubmed_id values are written for the same publication, and when neither
                      // is, the row has none.
                      Node[]bspspubobjPubPubMuid = bspspubobjPubPub[n].getChildren("Pub_muid");
                      assert bspspubobjPubPubMuid.length == 0 || bspspubobjPubPubMuid.length == 1 : bspspubobjPubPubMuid.length;
                      for(int q=0; q<bspspubobjPubPubMuid.length; q++){
                        if(bspspubobjPubPubMuid[m] == null){
                          entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                          return 2;
                        }
                        Object pub_muid = bspspubobjPubPubMuid[m].getValue();
                        if(pub_muid == null || pub_muid.toString().trim().equals("")){
                          entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                          return 2;
                        }
                        
                        
                        entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "pubmed_id", pub_muid.toString(), true);
                      }
                      
                      // Pub_pmid carries its id in a PubMedId child, whereas for Pub_muid the
                      // element's own value is used.
                      Node[]bspspubobjPubPubPmid = bspspubobjPubPub[n].getChildren("Pub_pmid");
                      assert bspspubobjPubPubPmid.length == 0 || bspspubobjPubPubPmid.length == 1 : bspspubobjPubPubPmid.length;
                      for(int q=0; q<bspspubobjPubPubPmid.length;q++){
                        if(
                            bspspubobjPubPubPmid[m] == null
                            || bspspubobjPubPubPmid[q].getChildren("PubMedId").length!= 1
                        ){
                          entry.setErrorMessage("SKIPPED: invalid <Pub_pmid> entry in xml file.");
                          return 2;
                        }
                        Object pub_pmid = bspspubobjPubPubPmid[m].getChildren("PubMedId")[0].getValue();
                        if(pub_pmid == null || pub_pmid.toString().trim().equals("")){
                          entry.setErrorMessage("SKIPPED: invalid <Pub_pmid> entry in xml file.");
                          return 2;
                        }
                        
                        entry.setField("BIND_COMPLEX__DATA__$PUBLICATION", "pubmed_id", pub_pmid.toString(), true);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when every complex in the set passed all checks.
    return 10;
  }

  /**
   * parse a BIND-Interaction entry and fill the ResultEntry
   * 
   * BIND-Interaction
   *  BIND-Interaction_iid
   *   Interaction-id
   *  BIND-Interaction_a
   *   BIND-Object
   *    BIND-Object_short-label
   *    BIND-Object_id
   *     BIND-Object-type-id
   *      BIND-Object-type_protein
   *       BIND-id
   *        BIND-id_gi
   *         Geninfo-id
   *      BIND-Object-type_dna
   *       BIND-id
   *        BIND-id_gi
   *         Geninfo-id
   *      BIND-Object-type_rna
   *     BIND-Object_origin
   *      BIND-Object-origin
   *       BIND-Object-origin_not-specified
   *       BIND-Object-origin_org
   *        BioSource
   *         BioSource_org
   *          Org-ref
   *           Org-ref_db
   *            Dbtag
   *             Dbtag_tag
   *              Object-id
   *               Object-id_id
   *  BIND-Interaction_b
   *   (same as BIND-Interaction_a)
   *  BIND-Interaction_descr
   *   BIND-Descr
   *    BIND-Descr_simple-descr
   *    BIND-Descr_cond
   *     BIND-Condition-set
   *      BIND-Condition-set_conditions
   *       BIND-Condition
   *        BIND-Condition_source
   *         BIND-pub-set
   *          BIND-pub-set_disputed
   *          BIND-pub-set_pubs
   *           BIND-pub-object
   *            BIND-pub-object_descr
   *            BIND-pub-object_opinion
   *             opinion
   *            BIND-pub-object_pub
   *             Pub  
   *               Pub_muid
   */
  private int parseInteraction(ResultEntry entry, SimpleObject so) {
    // The interaction's iid, a, b and descr children are looked up directly under the parsed root.
    SimpleObject.Node node = so.getRoot();

    // Scratch holder for each text or attribute read in this method; every read overwrites it.
    Object value = null;
    
    /*
     * Interaction ID
     */
    Object interactionId = null;
    // Children are looked up by exact element name, here BIND-Interaction_iid.
    SimpleObject.Node[] BIND_interaction_id = node.getChildren("BIND-Interaction_iid");
    assert BIND_interaction_id.length == 1;
    for(int i=0; i<BIND_interaction_id.length; i++){
      // Each iid must hold exactly one Interaction-id with text; otherwise the record is rejected.
      if(
          BIND_interaction_id[i] != null
          && BIND_interaction_id[i].getChildren("Interaction-id").length == 1
      ){
        value = BIND_interaction_id[i].getChildren("Interaction-id")[0].getValue();
        if(value == null || value.toString().trim().equals("")){
          entry.setErrorMessage("SKIPPED: invalid BIND_id ("+value+") entry in xml file.");
          return 2;
        }
      }
      else{
        entry.setErrorMessage("SKIPPED: invalid <BIND> entry in xml file.");
        return 2;
      }
      // interactionId ends as the last iid read. It keys the description, disputed and publication
      // rows here and is passed to interaction for the A and B rows.
      interactionId = value;
    }

    /*
     * Interaction Object A
     */
    SimpleObject.Node[] BIND_a_objects = node.getChildren("BIND-Interaction_a");
    assert BIND_a_objects.length == 1;
    for(int i=0; i<BIND_a_objects.length; i++){
      // The node's string form is trimmed and tested for emptiness before the object is descended
      // into.
      if (
         BIND_a_objects[i] == null
         || "".equals(BIND_a_objects[i].toString().trim())
      ){
        entry.setErrorMessage("SKIPPED: invalid <BIND-Interaction_a> entry in xml file.");
        return 2;
      }
      // A is handled before B, and any status other than 10 is passed straight back, so B is never
      // read when A fails; fields already written for A stay on the entry.
      int code = interaction(entry,"A",BIND_a_objects[i],interactionId);
      if(code != 10){
        return code;
      }
    }
    
    /*
     * Interaction Object B
     */
    SimpleObject.Node[] BIND_b_objects = node.getChildren("BIND-Interaction_b");
    assert BIND_b_objects.length == 1;
    for(int i=0; i<BIND_b_objects.length; i++){
      if (
          BIND_b_objects[i] == null
          || "".equals(BIND_b_objects[i].toString().trim())
       ){
         entry.setErrorMessage("SKIPPED: invalid <BIND-Interaction_a> entry in xml file.");
         return 2;
       }
      // Passing B makes interaction store 2 as Mol_cnt instead of 1.
      int code = interaction(entry,"B",BIND_b_objects[i],interactionId);
      if(code != 10){
        return code;
      }
    }
    
    /*
     * Description
     */
    SimpleObject.Node[] BIND_descrs = node.getChildren("BIND-Interaction_descr");
    assert BIND_descrs.length == 1;
    for(int j=0; j<BIND_descrs.length; j++){
      // Only BIND-descr under each descr element is read; its simple description is optional but
      // limited to one.
      SimpleObject.Node[] BIND_descr = BIND_descrs[j].getChildren("BIND-descr");
      assert BIND_descr.length == 1;
      for(int i=0; i<BIND_descr.length; i++){
        // More than one simple-descr rejects the record; zero is accepted and writes no
        // description row.
        if(BIND_descr[i] == null || BIND_descr[i].getChildren("BIND-descr_simple-descr").length > 1){
          entry.setErrorMessage("SKIPPED: invalid <BIND-descr_simple-descr> entry in xml file.");
          return 2;
        }
        else if(
            BIND_descr[i].getChildren("BIND-descr_simple-descr").length == 1
            && BIND_descr[i].getChildren("BIND-descr_simple-descr")[0] != null
        ){

          value = BIND_descr[i].getChildren("BIND-descr_simple-descr")[0].getValue();
          if(value == null || "".equals(value.toString().trim())){
            entry.setErrorMessage("SKIPPED: invalid <BIND-descr_simple-descr> entry in xml file.");
            return 2;
          }
          // The description row is written with false as the last argument, unlike the true used
          // for the disputed and condition publication rows below.
          entry.setField(
              "BIND_INTERACTION__DATA__$DESCRIPTION"
              ,"AK_BIND_INTERACTION__DATA__id"
              ,interactionId.toString()
              ,false
          );   
          entry.setField(
              "BIND_INTERACTION__DATA__$DESCRIPTION"
              ,"description"
              ,value.toString()
              ,false
          );
        }

        /*
         * Description condition source 
         */
        SimpleObject.Node[] BIND_description_conditions = BIND_descr[i].getChildren("BIND-descr_cond");
        // Conditions are optional: zero or one cond element is expected.
        assert BIND_description_conditions.length == 0 || BIND_description_conditions.length == 1 : BIND_description_conditions.length;
        for(int k=0; k<BIND_description_conditions.length; k++){
          if(
            BIND_description_conditions[k] == null
          ){
            entry.setErrorMessage("SKIPPED: invalid <BIND-descr_cond> entry in xml file.");
            return 2;
          }
          /*
           * Condition Set
           */
          SimpleObject.Node[] BIND_condition_set = BIND_description_conditions[k].getChildren("BIND-condition-set");
          // The cond element wraps one condition set, which holds both the conditions and the
          // location-source branch handled after them.
          assert BIND_condition_set.length == 1;
          for(int l=0; l<BIND_condition_set.length; l++){
            if(
                BIND_condition_set[l] == null
            ){
              entry.setErrorMessage("SKIPPED: invalid <BIND-condition-set> entry in xml file.");
              return 2;
            }
            /*
             * Condition Set
             */
            SimpleObject.Node[] BIND_condition_set_conditions = BIND_condition_set[l].getChildren("BIND-condition-set_conditions");
            assert BIND_condition_set_conditions.length == 1;
            for(int x=0; x<BIND_condition_set_conditions.length; x++){
              if(
                  BIND_condition_set_conditions[x] == null
              ){
                entry.setErrorMessage("SKIPPED: invalid <BIND-condition-set_conditions> entry in xml file.");
                return 2;
              }
              /*
               * Condition Set
               */
              SimpleObject.Node[] BIND_condition = BIND_condition_set_conditions[x].getChildren("BIND-condition");
              // A condition set may hold several conditions; all of their sources feed the same
              // entry tables.
              assert BIND_condition.length >= 1 : BIND_condition.length;
              for(int y=0; y<BIND_condition.length; y++){
                if(
                    BIND_condition[y] == null
                ){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-condition> entry in xml file.");
                  return 2;
                }
                /*
                 * Condition Source
                 */
                SimpleObject.Node[] BIND_condition_source = BIND_condition[y].getChildren("BIND-condition_source");
                // A condition may carry zero or one source; a condition without one writes
                // nothing.
                assert BIND_condition_source.length == 0 || BIND_condition_source.length == 1 : BIND_condition_source.length;
                for(int z=0; z<BIND_condition_source.length; z++){
                  if(
                    BIND_condition_source[z] == null
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-condition_source> entry in xml file.");
                    return 2;
                  }
                  /*
                   * Condition Source
                   *  Pub Set
                   *   Pub Set Disputed
                   *   Pub Set Pubs
                   *    Pub Obj                
                   *     Pub Obj descr
                   *     Pub Future opinion
                   *      opinion
                   *     Pub Obj pub
                   *      pub
                   *       pub_muid
                   */
                  SimpleObject.Node[] BIND_condition_source_pub_sets = BIND_condition_source[z].getChildren("BIND-pub-set");
                  // The source wraps one pub-set with a disputed flag and a list of publications.
                  assert BIND_condition_source_pub_sets.length == 1;
                  for(int w=0; w<BIND_condition_source_pub_sets.length; w++){
                    if(
                      BIND_condition_source_pub_sets[w] == null
                    ){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set> entry in xml file.");
                      return 2;
                    }
                    /*
                     * Condition Source
                     *  Pub Set
                     *   Pub Set Disputed        
                     */
                    SimpleObject.Node[] conditionSourceDisputes = BIND_condition_source_pub_sets[w].getChildren("BIND-pub-set_disputed");
                    assert conditionSourceDisputes.length == 1;
                    for(int v=0; v<conditionSourceDisputes.length; v++){
                      if(conditionSourceDisputes[v] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_disputed> entry in xml file.");
                        return 2;
                      }
                      // The disputed flag is the value attribute of BIND-pub-set_disputed; a
                      // missing or blank attribute rejects the record.
                      Object disputed = conditionSourceDisputes[v].getAttribute("value");
                      if(disputed == null || "".equals(disputed.toString().trim())){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_disputed> entry in xml file.");
                        return 2;
                      }
                      
                      // Each valid flag writes a DISPUTED row keyed by the interaction id, so
                      // several conditions give several rows.
                      entry.setField(
                          "BIND_INTERACTION__DATA__$DISPUTED"
                          ,"AK_BIND_INTERACTION__DATA__id"
                          ,interactionId.toString()
                          ,true
                      );  
                      entry.setField(
                          "BIND_INTERACTION__DATA__$DISPUTED"
                          ,"disputed" 
                          ,disputed.toString()
                          ,true
                      );   
                    }
                    // The publication list sits beside the disputed flag in the same pub-set.
                    SimpleObject.Node[] conditionSourcePubs = BIND_condition_source_pub_sets[w].getChildren("BIND-pub-set_pubs");
                    assert conditionSourcePubs.length == 1;
                    for(int e=0; e<conditionSourcePubs.length; e++){
                      if(conditionSourcePubs[e] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_pubs> entry in xml file.");
                        return 2;
                      }
                      /*
                       * Condition Source
                       *  Pub Set
                       *   Pub Set Pubs
                       *    Pub Obj                
                       *     Pub Obj descr
                       *     Pub Future opinion
                       *      opinion
                       *     Pub Obj pub
                       *      pub
                       *       pub_muid
                       */
                      SimpleObject.Node[] conditionSourcePubObjs = conditionSourcePubs[e].getChildren("BIND-pub-object");
                      assert conditionSourcePubObjs.length >= 1 : conditionSourcePubObjs.length;
                      // A pub object with more than one descr rejects the record. One with none is
                      // passed over entirely, because opinion and pub are read only inside the
                      // descr branch, so such an object writes no publication row.
                      for(int f=0; f<conditionSourcePubObjs.length; f++){
                        if(conditionSourcePubObjs[w] == null || conditionSourcePubObjs[f].getChildren("BIND-pub-object_descr").length > 1){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                          return 2;
                        }
                        else if(
                            conditionSourcePubObjs[f].getChildren("BIND-pub-object_descr").length == 1
                            && conditionSourcePubObjs[f].getChildren("BIND-pub-object_descr")[0] != null
                        ){

                          // A descr that is present must hold text.
                          value = conditionSourcePubObjs[f].getChildren("BIND-pub-object_descr")[0].getValue();
                          if(value == null || "".equals(value.toString().trim())){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                            return 2;
                          }
                          // The description is written before the interaction id, which this row
                          // receives together with its opinion.
                          entry.setField(
                              "BIND_INTERACTION__DATA__$PUBLICATION"
                              ,"description"
                              ,value.toString()
                              ,true
                          );
                          /*
                           * Condition Source
                           *  Pub Set
                           *   Pub Set Pubs
                           *    Pub Obj                
                           *     Pub Future opinion
                           *      opinion
                           */
                          SimpleObject.Node[] conditionSourcePubsOpinions = conditionSourcePubObjs[f].getChildren("BIND-pub-object_opinion");
                          // The opinion is again the value attribute of its element.
                          assert conditionSourcePubsOpinions.length == 1;
                          for(int h=0; h<conditionSourcePubsOpinions.length; h++){
                            if(
                              conditionSourcePubsOpinions[h] == null
                            ){
                              entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opionio> entry in xml file.");
                              return 2;
                            }
                            value = conditionSourcePubsOpinions[h].getAttribute("value");
                            if(value == null || "".equals(value.toString().trim())){
                              entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                              return 2;
                            }
                            
                            // The interaction id is written once per opinion, after the
                            // description of the same publication.
                            entry.setField(
                                "BIND_INTERACTION__DATA__$PUBLICATION"
                                ,"AK_BIND_INTERACTION__DATA__id"
                                ,interactionId.toString()
                                ,true
                            );   
                            entry.setField(
                                "BIND_INTERACTION__DATA__$PUBLICATION"
                                ,"opinion" 
                                ,value.toString()
                                ,true
                            );

                          }   
                          /*
                           * Condition Source
                           *  Pub Set
                           *   Pub Set Pubs
                           *    Pub Obj                
                           *     Pub Obj pub
                           *      pub
                           *       pub_muid
                           */
                          SimpleObject.Node[] conditionSourcePubsPubs = conditionSourcePubObjs[f].getChildren("BIND-pub-object_pub");
                          // The pub wrapper holds one Pub element whose muid is the publication's
                          // id.
                          assert conditionSourcePubsPubs.length == 1;
                          for(int g=0; g<conditionSourcePubsPubs.length; g++){
                            if(
                                conditionSourcePubsPubs[g] == null
                            ){
                              entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_pub> entry in xml file.");
                              return 2;
                            }
                            
                            SimpleObject.Node[] conditionSourcePubsPubsPubs = conditionSourcePubsPubs[g].getChildren("Pub");
                            assert conditionSourcePubsPubsPubs.length == 1;
                            for(int i1=0; i1<conditionSourcePubsPubsPubs.length; i1++){
                              // Here exactly one Pub_muid is required; the message reports how
                              // many were found, for example 0 when the Pub lacks it.
                              if(conditionSourcePubsPubsPubs[i1] == null || conditionSourcePubsPubsPubs[i1].getChildren("Pub_muid").length != 1){
                                String s1 = "SKIPPED: incorrect number of <Pub_muid> entries ("+conditionSourcePubsPubsPubs[i1].getChildren("Pub_muid").length+") in xml file.";
                                entry.setErrorMessage(s1);
                                return 2;
                              }
                              value = conditionSourcePubsPubsPubs[i1].getChildren("Pub_muid")[0].getValue();
                              
                              if(value == null || "".equals(value.toString().trim())){
                                entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                                return 2;
                              }
                              // The muid is stored as pubmed_id, completing the publication row
                              // begun by its description.
                              entry.setField(
                                  "BIND_INTERACTION__DATA__$PUBLICATION"
                                  ,"pubmed_id"
                                  ,value.toString()
                                  ,true
                              );
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
            /*
             * Condition Set location source
             */
            SimpleObject.Node[] BIND_condition_source =  BIND_condition_set[l].getChildren("BIND-loc_source");
            // The location-source branch is asserted to be absent; with assertions off and the
            // branch present, its publications are written with false as the last argument.
            assert BIND_condition_source.length == 0 : BIND_condition_source.length;
            for(int y=0; y<BIND_condition_source.length; y++){
              if(
                  BIND_condition_source[y] == null
              ){
                entry.setErrorMessage("SKIPPED: invalid <BIND-loc_source> entry in xml file.");
                return 2;
              }
              /*
               * Condition Set
               */
              SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_sets = BIND_condition_source[y].getChildren("BIND-pub-set");
              assert BIND_condition_set_conditions_bind_pub_sets.length == 1;
              for(int z=0; z<BIND_condition_set_conditions_bind_pub_sets.length; z++){
                if(
                    BIND_condition_set_conditions_bind_pub_sets[z] == null
                ){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set> entry in xml file.");
                  return 2;
                }
                /*
                 * Condition Pubs
                 */
                SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_set_pubs = BIND_condition_set_conditions_bind_pub_sets[z].getChildren("BIND-pub-set_pubs");
                assert BIND_condition_set_conditions_bind_pub_set_pubs.length == 1;
                for(int w=0; w<BIND_condition_set_conditions_bind_pub_set_pubs.length; w++){
                  if(
                      BIND_condition_set_conditions_bind_pub_set_pubs[w] == null
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_pubs> entry in xml file.");
                    return 2;
                  }
                  /*
                   * BIND Pub object 
                   */
                  SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_set_pub_objects = BIND_condition_set_conditions_bind_pub_set_pubs[w].getChildren("BIND-pub-object");
                  // Exactly one pub-object is expected in this branch.
                  assert BIND_condition_set_conditions_bind_pub_set_pub_objects.length == 1;
                  for(int v=0; v<BIND_condition_set_conditions_bind_pub_set_pub_objects.length; v++){
                    // The interaction id is written before the pub object is checked; as in the
                    // condition sources, only objects with a descr child go on to opinion and
                    // pubmed id.
                    entry.setField(
                        "BIND_INTERACTION__DATA__$PUBLICATION"
                        ,"AK_BIND_INTERACTION__DATA__id"
                        ,interactionId.toString()
                        ,false
                    );
                    
                    /*
                     * Pub description
                     */
                    if(
                        BIND_condition_set_conditions_bind_pub_set_pub_objects[v] == null
                        || BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_descr").length > 1
                    ){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                      return 2;
                    }
                    
                    else if (
                        BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_descr").length == 1
                        && BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_descr")[0] != null
                    ){

                      // The description must hold text, or the record is rejected.
                      value = BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_descr")[0].getValue();
                      if(value == null || "".equals(value.toString().trim())){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                        return 2;
                      }

                      entry.setField(
                          "BIND_INTERACTION__DATA__$PUBLICATION"
                          ,"description"
                          ,value.toString()
                          ,false
                      );
                      
                      /*
                       * Pub Opinion
                       */
                      SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_set_pub_object_opinions = BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_opinion");
                      assert BIND_condition_set_conditions_bind_pub_set_pub_object_opinions.length == 1;
                      for(int u=0; u<BIND_condition_set_conditions_bind_pub_set_pub_object_opinions.length; u++){
                        if(
                          BIND_condition_set_conditions_bind_pub_set_pub_object_opinions[u] == null
                        ){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                          return 2;
                        }
                        // The opinion comes from the value attribute and must be non-blank.
                        value = BIND_condition_set_conditions_bind_pub_set_pub_object_opinions[u].getAttribute("value");
                        if(value == null || "".equals(value.toString().trim())){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                          return 2;
                        }
                        entry.setField(
                            "BIND_INTERACTION__DATA__$PUBLICATION"
                            ,"opinion"
                            ,value.toString()
                            ,false
                        );
                      }
                      
                      /*
                       * Pub (the real one) (pubID)
                       */
                      SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_set_pub_object_publications = BIND_condition_set_conditions_bind_pub_set_pub_objects[v].getChildren("BIND-pub-object_pub");
                      assert BIND_condition_set_conditions_bind_pub_set_pub_object_publications.length == 1;
                      for(int t=0; t<BIND_condition_set_conditions_bind_pub_set_pub_object_publications.length; t++){
                        if(
                          BIND_condition_set_conditions_bind_pub_set_pub_object_publications[t] == null
                        ){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_pub> entry in xml file.");
                          return 2;
                        }
                        
                        SimpleObject.Node[] BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication = BIND_condition_set_conditions_bind_pub_set_pub_object_publications[t].getChildren("Pub");
                        assert BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication.length == 1;
                        // One Pub with exactly one Pub_muid is required in this branch.
                        for(int m=0; m<BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication.length; m++){
                          if(
                            BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication[m] == null
                            || BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication[m].getChildren("Pub_muid").length != 1
                          ){
                            entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                            return 2;
                          }                          
                          value = BIND_condition_set_conditions_bind_pub_set_pub_object_publication_publication[m].getChildren("Pub_muid")[0].getValue();
                          if(value == null || "".equals(value.toString().trim())){
                            entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                            return 2;
                          }
                          // Completes the location-source publication row with its pubmed id.
                          entry.setField(
                              "BIND_INTERACTION__DATA__$PUBLICATION"
                              ,"pubmed_id"
                              ,value.toString()
                              ,false
                          );
                        }                        
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when the iid, both objects and every description branch passed their checks.
    return 10;
  }
  

  /**
   * parse a BIND-Pathway-set entry and fill the ResultEntry
   * 
   * BIND-Pathway-set
   *  BIND-Pathway-set_pathways
   *   BIND-Pathway
   *    BIND-Pathway_pid
   *     Pathway-id
   *    BIND-Pathway_pathway   
   *     Interaction-id
   *    BIND-Pathway_descr
   *     BIND-path-descr           
   *      BIND-path-descr_descr
   *    BIND-Pathway_source
   *     BIND-pub-set
   *      BIND-pub-set_disputed
   *      BIND-pub-set_pubs
   *       BIND-pub-object
   *        BIND-pub-object_descr
   *        BIND-pub-object_opinion
   *        BIND-pub-object_pub
   *         Pub
   *          Pub_muid
   */
  private int parsePathway(ResultEntry entry, SimpleObject so) {
    
    /*
     * BIND_pathway_set
     */
    SimpleObject.Node[] BPSs = so.getRoot().getChildren("BIND-Pathway-set");
    // Walks Pathway-set, set_pathways and each Pathway, writing the id and description into
    // BIND_PATHWAY__DATA, one link row per Interaction-id, disputed rows and publication rows, all
    // with true as the last setField argument. A blank or malformed required value rejects the
    // record with status 2.
    assert BPSs.length == 1;
    for(int i=0; i<BPSs.length; i++){
      if(BPSs[i] == null){
        entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway-set> entry in xml file.");
        return 2;
      }
      
      /*
       * BIND_pathway
       */
      SimpleObject.Node[] BPSPathways = BPSs[i].getChildren("BIND-Pathway-set_pathways");
      assert BPSPathways.length == 1;
      for(int j=0; j<BPSPathways.length; j++){
        if(BPSPathways[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway-set_pathways> entry in xml file.");
          return 2;
        }
        
        /*
         * BIND_pathway
         */
        SimpleObject.Node[] BPs = BPSPathways[j].getChildren("BIND-Pathway");
        // A set may hold several pathways, handled in document order into the same entry.
        assert BPs.length >= 1 : BPs.length;
        for(int k=0; k<BPs.length; k++){
          if(BPs[k] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway> entry in xml file.");
            return 2;
          }
          /*
           * PATHWAY_ID
           */
          Object pathwayId = null;
          SimpleObject.Node[] PPIDs = BPs[k].getChildren("BIND-Pathway_pid");
          assert PPIDs.length == 1;
          // Unlike most counts here, this one is checked even with assertions off, so the loop
          // below runs exactly once and pathwayId is non-null in everything after it.
          if(PPIDs.length != 1){
            entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway_pid> entry in xml file.");
            return 2;
          }
          
          for(int l=0; l<PPIDs.length; l++){
            if(
                PPIDs[l] == null
                || PPIDs[l].getChildren("Pathway-id").length != 1
            ){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway_pid> entry in xml file.");
              return 2;
            }
            // The Pathway-id under the pid element must be present once and hold text.
            Object pid = PPIDs[l].getChildren("Pathway-id")[0].getValue();
            if(pid == null || pid.toString().trim().equals("")){
              entry.setErrorMessage("SKIPPED: invalid <Pathway-id> entry in xml file.");
              return 2;
            }
            pathwayId = pid;
            // The pathway id goes to the main row and is also kept for the link, disputed and
            // publication rows.
            entry.setField("BIND_PATHWAY__DATA","id",pid.toString(),true);
          }
          
          /*
           * Pathway Interaction Ids
           */
          SimpleObject.Node[] pathways = BPs[k].getChildren("BIND-Pathway_pathway");
          // The pathway element lists the interactions that make up the pathway.
          assert pathways.length == 1;
          for(int l=0; l<pathways.length; l++){
            if(pathways[l] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway_pathway> entry in xml file.");
              return 2;
            }
            SimpleObject.Node[] intrIds = pathways[l].getChildren("Interaction-id");
            assert intrIds.length >= 1 : intrIds.length;
            for(int m=0; m<intrIds.length; m++){
              if(intrIds[m] == null){
                entry.setErrorMessage("SKIPPED: invalid <Interaction-id> entry in xml file.");
                return 2;
              }
              else{
                // Each Interaction-id element's own value is one interaction of the pathway.
                // Example: three ids give three link rows, each pairing the pathway id with one
                // interaction id.
                Object iid = intrIds[m].getValue();
                if(iid == null || iid.toString().trim().equals("")){
                  entry.setErrorMessage("SKIPPED: invalid <Interaction-id> entry in xml file.");
                  return 2;
                }
                // Each link row holds the pathway id first and the interaction id second.
                entry.setField("BIND_PATHWAY__DATA__$INTERACTIONS", "AK_BIND_PATHWAY__DATA__id", pathwayId.toString(), true);
                entry.setField("BIND_PATHWAY__DATA__$INTERACTIONS", "AK_BIND_INTERACTION__DATA__id", iid.toString(), true);
              }
            }
          }
          
          /*
           * Description
           */
          SimpleObject.Node[] BPDescr = BPs[k].getChildren("BIND-Pathway_descr");
          assert BPDescr.length == 1;
          for(int l=0; l<BPDescr.length; l++){
            if(BPDescr[l] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway_descr> entry in xml file.");
              return 2;
            }
            // Every descr_descr text found under every path-descr is written as a description, so
            // several give several values.
            SimpleObject.Node[] pathDescrs = BPDescr[l].getChildren("BIND-path-descr");
            assert BPDescr.length == 1;
            for(int m=0; m<pathDescrs.length; m++){
              if(pathDescrs[m] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-path-descr> entry in xml file.");
                return 2;
              }
              SimpleObject.Node[] pathDescrDescr = pathDescrs[m].getChildren("BIND-path-descr_descr");
              assert pathDescrDescr.length == 1;
              for(int n=0; n<pathDescrDescr.length; n++){
                if(pathDescrDescr[n] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-path-descr_descr> entry in xml file.");
                  return 2;
                }
                // A blank path description rejects the record rather than being stored empty.
                Object pDescr = pathDescrDescr[n].getValue();
                if(pDescr == null || pDescr.toString().trim().equals("")){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-path-descr_descr> entry in xml file.");
                  return 2;
                }
                entry.setField("BIND_PATHWAY__DATA","description",pDescr.toString(),true);
              }
            }
          }
          
          /*
           * Source
           * (a) Disputed
           * (b) Pubs
           * -  PubID 
           * -  Description 
           * -  Opinion
           */
          SimpleObject.Node[] pathwaySources = BPs[k].getChildren("BIND-Pathway_source");
          // The source holds the pathway's publication set.
          assert pathwaySources.length == 1;
          for(int l=0; l<pathwaySources.length; l++){
            if(pathwaySources[l] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-Pathway_source> entry in xml file.");
              return 2;
            }
            
            /*
             * Publications
             */
            SimpleObject.Node[] pathwaySourcePublications = pathwaySources[l].getChildren("BIND-pub-set");
            assert pathwaySourcePublications.length == 1;
            for(int m=0; m<pathwaySourcePublications.length; m++){
              if(pathwaySourcePublications[m] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set> entry in xml file.");
                return 2;
              }
              /*
               * Disputed
               */
              SimpleObject.Node[] pathwaySourcePublicationDisputes = pathwaySourcePublications[m].getChildren("BIND-pub-set_disputed");
              assert pathwaySourcePublicationDisputes.length == 1;
              for(int n=0; n<pathwaySourcePublicationDisputes.length; n++){
                if(pathwaySourcePublicationDisputes[n] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_disputed> entry in xml file.");
                  return 2;
                }
                else{
                  // The disputed flag is the value attribute of BIND-pub-set_disputed; a missing
                  // or blank one rejects the record.
                  Object dispute = pathwaySourcePublicationDisputes[n].getAttribute("value");
                  if(dispute == null || dispute.toString().trim().equals("")){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_disputed> entry in xml file.");
                    return 2;
                  }
                  // Each disputed row links back to the pathway by its id.
                  entry.setField("BIND_PATHWAY__DATA__$DISPUTED", "AK_BIND_PATHWAY__DATA__id", pathwayId.toString(), true);
                  entry.setField("BIND_PATHWAY__DATA__$DISPUTED", "disputed", dispute.toString(), true);
                }
              }
              
              /*
               * Publications
               */
              SimpleObject.Node[] pathwaySourcePublicationPubs = pathwaySourcePublications[m].getChildren("BIND-pub-set_pubs");
              assert pathwaySourcePublicationPubs.length == 1;
              for(int n=0; n<pathwaySourcePublicationPubs.length; n++){
                if(pathwaySourcePublicationPubs[n] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-pub-set_disputed> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] pubs = pathwaySourcePublicationPubs[n].getChildren("BIND-pub-object");
                // Each pub-object becomes one publication row of the pathway.
                assert pubs.length >= 1 : pubs.length;
                for(int o=0;o<pubs.length; o++){
                  if(pubs[o] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object> entry in xml file.");
                    return 2;
                  }
                  
                  /*
                   * PubID
                   * Description 
                   * Opinion
                   */
                  SimpleObject.Node[] pubDescription = pubs[o].getChildren("BIND-pub-object_descr");
                  // A publication without descr still starts a row with the pathway id and an
                  // empty description; with a descr the same two fields come from its text. Either
                  // way the opinion and pubmed id follow in that row.
                  if(pubDescription.length == 0){
                    entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "AK_BIND_PATHWAY__DATA__id", pathwayId.toString(), true);
                    entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "description", "", true);
                  }
                  assert pubDescription.length == 0 || pubDescription.length == 1 : pubDescription.length;
                  for(int p=0; p<pubDescription.length; p++){
                    if(pubDescription[p] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                      return 2;
                    }
                    // A descr that is present must hold text.
                    Object desc = pubDescription[p].getValue();
                    if(desc == null || desc.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_descr> entry in xml file.");
                      return 2;
                    }
                    entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "AK_BIND_PATHWAY__DATA__id", pathwayId.toString(), true);
                    entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "description", desc.toString(), true);
                  }
                  SimpleObject.Node[] opinion = pubs[o].getChildren("BIND-pub-object_opinion");
                  assert opinion.length == 1;
                  for(int p=0; p<opinion.length; p++){
                    if(opinion[p] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                      return 2;
                    }
                    // The opinion is the value attribute of the opinion element and must be
                    // non-blank.
                    Object pubOpinion = opinion[p].getAttribute("value");
                    if(pubOpinion == null || pubOpinion.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                      return 2;
                    }
                    entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "opinion", pubOpinion.toString(), true);
                  }
                  
                  SimpleObject.Node[] pubPub = pubs[o].getChildren("BIND-pub-object_pub");
                  assert pubPub.length == 1;
                  for(int p=0; p<pubPub.length; p++){
                    if(pubPub[p] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-pub-object_opinion> entry in xml file.");
                      return 2;
                    }
                    // The pub wrapper holds one Pub, whose Pub_muid supplies the publication id.
                    SimpleObject.Node[] pub = pubPub[p].getChildren("Pub");
                      assert pub.length == 1;
                      for(int q=0; q<pub.length; q++){
                        if(pub[q] == null){
                          entry.setErrorMessage("SKIPPED: invalid <Pub> entry in xml file.");
                          return 2;
                        }
                      
                        // Every Pub_muid present is written; unlike the interaction parser, a Pub
                        // without one is accepted and the row gets no pubmed id.
                        SimpleObject.Node[] muid = pub[q].getChildren("Pub_muid");
                        assert muid.length == 1;
                        for(int r=0; r<muid.length; r++){
                          if(muid[r] == null){
                            entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                            return 2;
                          }
                          Object PubMuid = muid[r].getValue();
                          if(PubMuid == null || PubMuid.toString().trim().equals("")){
                            entry.setErrorMessage("SKIPPED: invalid <Pub_muid> entry in xml file.");
                            return 2;
                          }
                          // Each muid value is stored as pubmed_id of the current publication row.
                          entry.setField("BIND_PATHWAY__DATA__$PUBLICATION", "pubmed_id", PubMuid.toString(), true);
                        }
                      }
                  }                  
                }
              }
            }
          }
        }     
      } 
    }
    // Reached only when every pathway passed all checks.
    return 10;
  }

  /**
   * interactor A/B
   * @param entry
   * @param subclass
   *  value = "A","B"
   * @param node
   *  a_node or b_node
   * @return 10 on success, 2 if the entry is skipped
   */
  private int interaction(ResultEntry entry, String subclass,Node node,Object interactionId) {
    // Scratch holder for each text read; the description and localization steps reuse it.
    Object value = null;
    // 1 for side A and 2 for side B, stored as Mol_cnt on the interaction row.
    Integer MolCnt = null;
    // Stays -1 until a type branch sets it: 1 protein, 2 complex, 3 RNA, 4 DNA, 5 small molecule.
    // The not-specified branch leaves it at -1, so the later taxonomy, description and
    // localization writes, which all test MolType, write nothing for such objects.
    Integer MolType = new Integer(-1);
    // The interaction id, written into the main row and into each sub-row as its link back.
    Object id = interactionId;
    Object name = null;
    
    // Values captured for protein or complex objects so that extra localization places can repeat
    // them as new rows. subGI receives the interaction id, which the repeats write into
    // AK_BIND_INTERACTION__DATA__id; subOrg stays null unless an origin supplies it.
    Object subid = null;
    Object subOrg = null;
    Object subGI = null;
    Object subDescr = null;
    Object subName = null;
    /*
     * 1. Object
     */
    SimpleObject.Node[] BIND_Objects = node.getChildren("BIND-object");
    assert BIND_Objects.length == 1;
    for(int i=0; i<BIND_Objects.length; i++){
      // The short label must appear exactly once; it names the object in every row written for it.
      if(
          BIND_Objects[i] == null
          || BIND_Objects[i].getChildren("BIND-object_short-label").length != 1
          || BIND_Objects[i].getChildren("BIND-object_short-label")[0] == null
      ){
        entry.setErrorMessage("SKIPPED: invalid <BIND-object_short-label> entry in xml file.");
        return 2;
      }
      value = BIND_Objects[i].getChildren("BIND-object_short-label")[0].getValue();
      if(value == null || value.toString().trim().equals("")){
        entry.setErrorMessage("SKIPPED: invalid <BIND-object_short-label> entry in xml file.");
        return 2;
      }
      // name keeps the label for the main, sub-type and synonym rows.
      name = value;
      
      /*
       * Synonyms
       */
      SimpleObject.Node[] Synonyms = BIND_Objects[i].getChildren("BIND-object_other-names");
      // Synonyms are optional: zero or one other-names element, holding one or more entries.
      assert Synonyms.length == 0 || Synonyms.length == 1 : Synonyms.length;
      for(int j=0; j<Synonyms.length; j++){
        if(Synonyms[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-object_other-names> entry in xml file.");
          return 2;
        }
        SimpleObject.Node[]SynonymsSynonyms = Synonyms[j].getChildren("BIND-object_other-names_E");
        assert SynonymsSynonyms.length > 0: SynonymsSynonyms.length;
        for(int k=0; k<SynonymsSynonyms.length; k++){
          if(SynonymsSynonyms[k] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-object_other-names_E> entry in xml file.");
            return 2;
          }
          // Each synonym entry must hold text, or the record is rejected.
          Object syn = SynonymsSynonyms[k].getValue();
          if(syn == null || syn.toString().trim().equals("")){
            entry.setErrorMessage("SKIPPED: invalid <BIND-object_other-names_E> entry in xml file.");
            return 2;
          }
          // Each synonym row holds the object's label, the synonym and the interaction id; value
          // still holds the label here because each synonym is read into syn.
          entry.setField("BIND_INTERACTION__DATA__$SYNONYMS","AK_BIND_INTERACTION__DATA__name",value.toString(),true);
          entry.setField("BIND_INTERACTION__DATA__$SYNONYMS","synonym",syn.toString(),true);
          entry.setField("BIND_INTERACTION__DATA__$SYNONYMS","AK_BIND_INTERACTION__DATA__id",interactionId.toString(),true);
        }
      }

      // Derived from the side passed in; any string other than A gives 2.
      MolCnt = subclass.equals("A") ? new Integer(1) : new Integer(2); 
      
      /*
       * Molecule Types
       * 1. Protein
       *  a. BIND-object-type-id_protein
       *    BIND-id
       *     BIND-id_gi
       *      Geninfo-id
       * 2. Molecular Complex
       *  a. BIND-object-type-id_complex
       *    Molecular-Complex-id
       * 3. RNA
       *  a. BIND-object-type-id_rna
       *    BIND-id
       *     BIND-id_gi
       *      Geninfo-id
       * 4. DNA
       *  a. BIND-object-type-id_dna
       *    BIND-id
       *     BIND-id_gi
       *      Geninfo-id
       * 5. small-molecule
       *  a. BIND-object-type-id_small-molecule
       *   BIND-small-molecule-id
       *    BIND-small-molecule-id_other-db
       *     BIND-other-db
       *      BIND-other-db_dbname
       *      BIND-other-db_strp (id_name)
       * 6. not specified
       *  a. BIND-object-type-id_not-specified
       */
      SimpleObject.Node[] interactionBIND_object_ids = BIND_Objects[i].getChildren("BIND-object_id");
      // The object id wraps one type-id element, whose child decides the molecule type.
      assert interactionBIND_object_ids.length == 1;
      for(int j=0; j<interactionBIND_object_ids.length; j++){
        if(interactionBIND_object_ids[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-object_id> entry in xml file.");
          return 2;
        }
        SimpleObject.Node[] object_type_ids = interactionBIND_object_ids[j].getChildren("BIND-object-type-id");
        assert object_type_ids.length == 1;
        for(int k=0; k<object_type_ids.length; k++){
          if(object_type_ids[k] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id> entry in xml file.");
            return 2;
          }
          // The main interaction row is written before the type is known, so an object later
          // rejected as an unknown type already has these fields on the entry.
          entry.setField("BIND_INTERACTION__DATA","id",id.toString(),true);
          entry.setField("BIND_INTERACTION__DATA","Mol_cnt",MolCnt.toString(),true);
          entry.setField("BIND_INTERACTION__DATA","name",name.toString(),true);
          
          // Branches are tested in the order protein, complex, not-specified, RNA, DNA, small
          // molecule; the first type child present wins and the others are ignored.
          if(object_type_ids[k].getChildren("BIND-object-type-id_protein").length > 0){
            MolType = new Integer(1);
            // The molecule type id is written as a string equal to MolType; the not-specified
            // branch writes 6 without changing MolType.
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","1",true);
            SimpleObject.Node[] objectTypeProteins = object_type_ids[k].getChildren("BIND-object-type-id_protein"); 
            assert objectTypeProteins.length == 1;
            for(int l=0; l<objectTypeProteins.length; l++){
              if(objectTypeProteins[l] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id_protein> entry in xml file.");
                return 2;
              }
              // The GI is reached through BIND-id, then BIND-id_gi, then Geninfo-id.
              SimpleObject.Node[] ids = objectTypeProteins[l].getChildren("BIND-id");
              assert ids.length == 1;
              for(int m=0;m<ids.length; m++){
                if(ids[m] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-id> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] ids_gi = ids[m].getChildren("BIND-id_gi");
                assert ids_gi.length == 1;
                for(int n=0; n<ids_gi.length; n++){
                  if(
                      ids_gi[n] == null || ids_gi[n].getChildren("Geninfo-id").length != 1
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-id_gi> entry in xml file.");
                    return 2;
                  }
                  // Geninfo-id must be present once and hold text.
                  value = ids_gi[n].getChildren("Geninfo-id")[0].getValue();
                  if(value == null || value.toString().trim().equals("")){
                    entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                    return 2;
                  }
                  // The GI, interaction id and label are captured so that later places on this
                  // protein can repeat its row.
                  subid = value;
                  subGI = id;
                  subName = name;
                  // The protein row stores the GI as its id and links back to the interaction by
                  // id and by name.
                  entry.setField("BIND_INTERACTION__DATA__$PROTEIN","id",value.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$PROTEIN","AK_BIND_INTERACTION__DATA__id",id.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$PROTEIN","AK_BIND_INTERACTION__DATA__name",name.toString(),true);
                }
              }
            }
          }
          else if(object_type_ids[k].getChildren("BIND-object-type-id_complex").length > 0){
            MolType = new Integer(2);
            // A complex object is identified by a Molecular-Complex-id instead of a GI.
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","2",true);
            SimpleObject.Node[] objectTypeComplexes;
            objectTypeComplexes = object_type_ids[k].getChildren("BIND-object-type-id_complex"); 
            assert objectTypeComplexes.length == 1;
            for(int l=0; l<objectTypeComplexes.length; l++){
              if(
                  objectTypeComplexes[l] == null
                  || objectTypeComplexes[l].getChildren("Molecular-Complex-id").length != 1
              ){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id_complex> entry in xml file.");
                return 2;
              }
              value = objectTypeComplexes[l].getChildren("Molecular-Complex-id")[0].getValue();
              if(value == null || value.toString().trim().equals("")){
                entry.setErrorMessage("SKIPPED: invalid <Molecular-Complex-id> entry in xml file.");
                return 2;
              }
              // Captured like the protein values, so a complex with several places also gets
              // repeated rows.
              subid = value;
              subGI = id;
              subName = name;
              // The complex row stores the complex id and links back to the interaction by id and
              // name.
              entry.setField("BIND_INTERACTION__DATA__$COMPLEX","id",value.toString(),true);
              entry.setField("BIND_INTERACTION__DATA__$COMPLEX","AK_BIND_INTERACTION__DATA__id",id.toString(),true);
              entry.setField("BIND_INTERACTION__DATA__$COMPLEX","AK_BIND_INTERACTION__DATA__name",name.toString(),true);
            }
          }
          else if(object_type_ids[k].getChildren("BIND-object-type-id_not-specified").length > 0){
            // Only the type id is written; no sub-row is created for a not-specified object.
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","6",true);
          }
          else if(object_type_ids[k].getChildren("BIND-object-type-id_rna").length > 0){
            // RNA and DNA rows get their GI as proteins do, but the sub values are not captured,
            // and localization is never written for these types.
            MolType = new Integer(3);
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","3",true);
            SimpleObject.Node[] objectTypeComplexes;
            objectTypeComplexes = object_type_ids[k].getChildren("BIND-object-type-id_rna"); 
            assert objectTypeComplexes.length == 1;
            
            for(int l=0; l<objectTypeComplexes.length; l++){
              if(objectTypeComplexes[l] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id_rna> entry in xml file.");
                return 2;
              }
              SimpleObject.Node[] ids = objectTypeComplexes[l].getChildren("BIND-id");
              assert ids.length == 1;
              for(int m=0;m<ids.length; m++){
                if(ids[m] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-id> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] ids_gi = ids[m].getChildren("BIND-id_gi");
                assert ids_gi.length == 1;
                for(int n=0; n<ids_gi.length; n++){
                  if(
                      ids_gi[n] == null || ids_gi[n].getChildren("Geninfo-id").length != 1
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                    return 2;
                  }
                  value = ids_gi[n].getChildren("Geninfo-id")[0].getValue();
                  if(value == null || value.toString().trim().equals("")){
                    entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                    return 2;
                  }
                  // The RNA row stores the GI with the interaction id and name.
                  entry.setField("BIND_INTERACTION__DATA__$RNA","id",value.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$RNA","AK_BIND_INTERACTION__DATA__id",id.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$RNA","AK_BIND_INTERACTION__DATA__name",name.toString(),true);
                }
              }
            }
          }
          else if(object_type_ids[k].getChildren("BIND-object-type-id_dna").length > 0){
            MolType = new Integer(4);
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","4",true);
            SimpleObject.Node[] objectTypeComplexes;
            objectTypeComplexes = object_type_ids[k].getChildren("BIND-object-type-id_dna"); 
            assert objectTypeComplexes.length == 1;
            
            for(int l=0; l<objectTypeComplexes.length; l++){
              if(objectTypeComplexes[l] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id_dna> entry in xml file.");
                return 2;
              }
              SimpleObject.Node[] ids = objectTypeComplexes[l].getChildren("BIND-id");
              assert ids.length == 1;
              for(int m=0;m<ids.length; m++){
                if(ids[m] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-id> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] ids_gi = ids[m].getChildren("BIND-id_gi");
                assert ids_gi.length == 1;
                for(int n=0; n<ids_gi.length; n++){
                  if(
                      ids_gi[n] == null || ids_gi[n].getChildren("Geninfo-id").length != 1
                  ){
                    entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                    return 2;
                  }
                  value = ids_gi[n].getChildren("Geninfo-id")[0].getValue();
                  if(value == null || value.toString().trim().equals("")){
                    entry.setErrorMessage("SKIPPED: invalid <Geninfo-id> entry in xml file.");
                    return 2;
                  }
                  // The DNA row stores the GI with the interaction id and name.
                  entry.setField("BIND_INTERACTION__DATA__$DNA","id",value.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$DNA","AK_BIND_INTERACTION__DATA__id",id.toString(),true);
                  entry.setField("BIND_INTERACTION__DATA__$DNA","AK_BIND_INTERACTION__DATA__name",name.toString(),true);
                }
              }
            }
          }
          else if(object_type_ids[k].getChildren("BIND-object-type-id_small-molecule").length > 0){
            // A small molecule is identified through an external database name and identifier
            // rather than a GI.
            MolType = new Integer(5);
            entry.setField("BIND_INTERACTION__DATA","AK_BIND_MOLECULE_TYPE__id","5",true);
            SimpleObject.Node[] objectTypeSmallMolecules = object_type_ids[k].getChildren("BIND-object-type-id_small-molecule"); 
            assert objectTypeSmallMolecules.length == 1;
            for(int l=0;l<objectTypeSmallMolecules.length; l++){
              if(objectTypeSmallMolecules[l] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_type-id_small-molecule> entry in xml file.");
                return 2;
              }
              SimpleObject.Node[] SmallMoleculeid = objectTypeSmallMolecules[l].getChildren("BIND-small-molecule-id");
              assert SmallMoleculeid.length == 1;
              for(int m=0; m<SmallMoleculeid.length; m++){
                if(SmallMoleculeid[m] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-small-molecule-id> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] SmallMoleculeidOtherDb = SmallMoleculeid[m].getChildren("BIND-small-molecule-id_other-db");
                assert SmallMoleculeidOtherDb.length == 1;
                for(int n=0; n<SmallMoleculeidOtherDb.length; n++){
                  if(SmallMoleculeidOtherDb[n] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-small-molecule-id_other-db> entry in xml file.");
                    return 2;
                  }
                  SimpleObject.Node[] otherDbs = SmallMoleculeidOtherDb[n].getChildren("BIND-other-db");
                  assert otherDbs.length == 1 : otherDbs.length;
                  for(int o=0; o<otherDbs.length;o++){
                    // The other-db element must hold exactly one dbname and one strp.
                    if(
                        otherDbs[o] == null
                        || otherDbs[o].getChildren("BIND-other-db_dbname").length != 1
                        || otherDbs[o].getChildren("BIND-other-db_strp").length != 1
                    ){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> entry in xml file.");
                      return 2;
                    }
                    Object dbname = otherDbs[o].getChildren("BIND-other-db_dbname")[0].getValue();
                    Object strp = otherDbs[o].getChildren("BIND-other-db_strp")[0].getValue();
                    // Both values must hold text, or the record is rejected.
                    if(
                        dbname == null || strp == null
                        || dbname.toString().trim().equals("")
                        || strp.toString().trim().equals("")
                    ){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> entry in xml file.");
                      return 2;
                    }
                    
                    /*
                     * add to table source
                     */
                    
                    if(dbname.toString().toUpperCase().equals("HTTP://ICCB.MED.HARVARD.EDU.")){
                      // Three known long database names, compared upper-cased, are replaced by
                      // short keys before the final upper-casing.
                      dbname="HARVARD";
                    }
                    if(dbname.toString().toUpperCase().equals("CHEMICAL ABSTRACTS SERVICE")){
                      dbname="CAS";
                    }
                    if(dbname.toString().toUpperCase().equals("GENEONTOLOGY")){
                      dbname="GO";
                    }
                    
                    // The upper-cased name is both the cache key and the suffix of the linkage
                    // table. Example: GeneOntology becomes GO, is looked up as GO and is written
                    // to BIND_INTERACTION__DATA__LINKAGES$GO.
                    Object dbsource = dbname.toString().toUpperCase();
                    // BIND_dblinks must map each upper-cased name to a non-blank source id; a name
                    // without an entry rejects the record and is named in the message.
                    Object FK_source_id = ((HashMap)cache.get("BIND_dblinks")).get(dbsource.toString());
                    if(FK_source_id == null || FK_source_id.toString().trim().equals("")){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> (no cache entry for "+dbsource+") entry in xml file.");
                      return 2;
                    }
                    
                    // The small-molecule row records the looked-up source id and the interaction
                    // id.
                    entry.setField("BIND_INTERACTION__DATA__$SMALL_MOLECULE","AK_BIND_INTERACTION__$DATASOURCES__id",FK_source_id.toString(),true);
                    entry.setField("BIND_INTERACTION__DATA__$SMALL_MOLECULE","AK_BIND_INTERACTION__DATA__id",id.toString(),true);
                    // The linkage row maps the interaction id (FKSrc__value) to the external
                    // identifier strp (FKDest__value).
                    entry.setField("BIND_INTERACTION__DATA__LINKAGES$"+dbsource.toString(),"FKSrc__value",id.toString(),true);
                    entry.setField("BIND_INTERACTION__DATA__LINKAGES$"+dbsource.toString(),"FKDest__value",strp.toString(),true);
                  }
                }
              }
            }
          }
          else{
            // Reached when no known type child is present; with assertions enabled an
            // AssertionError is thrown here instead of the skip message.
            assert false;
            entry.setErrorMessage("SKIPPED: invalid <BIND-object-type-...> (not implemented yet) entry in xml file.");
            return 2;
          }
        }
      }
      
      /*
       * Object Origins (TAXONOMY)
       * 1. Object origin not specified
       *  BIND-Object_origin
       *   BIND-Object-origin          [m]
       *    BIND-Object-origin_not-specified
       * 2. The object belongs to an organism
       *  BIND-Object_origin
       *   BIND-Object-origin          [m]
       *    BIND-Object-origin_org
       *     BioSource
       *      BioSource_org
       *       Org-ref
       *        Org-ref_db             [m]
       *         Dbtag
       *          Dbtag_tag
       *           Object-id
       *            Object-id_id
       */
      
      SimpleObject.Node[] BIND_object_origins = BIND_Objects[i].getChildren("BIND-object_origin");
      // The origin holds one BIND-object-origin, which is either not-specified or names an
      // organism.
      assert BIND_object_origins.length == 1;
      for(int j=0; j<BIND_object_origins.length; j++){
        if(BIND_object_origins[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-object_origin> entry in xml file.");
          return 2;
        }
        SimpleObject.Node[] BIND_objects_origins = BIND_object_origins[j].getChildren("BIND-object-origin");
        assert BIND_objects_origins.length == 1;
        for(int k=0; k<BIND_objects_origins.length; k++){
          if(BIND_objects_origins[k] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-object-origin> entry in xml file.");
            return 2;
          }
          
          // A not-specified origin is recorded as taxonomy 1 only for proteins; for complexes
          // subOrg stays null, which matters when a second place repeats the row.
          if(
              BIND_objects_origins[k].getChildren("BIND-object-origin_not-specified").length > 0
              && MolType.equals(new Integer(1))
          ){
            subOrg = "1";
            entry.setField("BIND_INTERACTION__DATA__$PROTEIN","FK_TAXONOMY__id","1",true);   
          }
          // The organism id sits at the end of the chain BioSource, BioSource_org, Org-ref,
          // Org-ref_db, Dbtag, Dbtag_tag, Object-id, Object-id_id; any null level rejects the
          // record.
          if(BIND_objects_origins[k].getChildren("BIND-object-origin_org").length > 0 ){
            SimpleObject.Node[] BIND_objects_origins_orgs = BIND_objects_origins[k].getChildren("BIND-object-origin_org");
            assert BIND_objects_origins_orgs.length == 1;
            for(int l=0; l<BIND_objects_origins_orgs.length; l++){
              if(BIND_objects_origins_orgs[l] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-object_origin_org> entry in xml file.");
                return 2;
              }
              SimpleObject.Node[] BioSources = BIND_objects_origins_orgs[l].getChildren("BioSource");
              assert BioSources.length == 1;
              for(int m=0; m<BioSources.length; m++){
                if(BioSources[m] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BioSource> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] BioSourceOrgs = BioSources[m].getChildren("BioSource_org");
                assert BioSourceOrgs.length == 1;
                for(int n=0; n<BioSourceOrgs.length; n++){
                  if(BioSourceOrgs[n] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BioSource_org> entry in xml file.");
                    return 2;
                  }
                  SimpleObject.Node[] OrgRefs = BioSourceOrgs[n].getChildren("Org-ref");
                  assert OrgRefs.length == 1 : OrgRefs.length;
                  for(int o=0; o<OrgRefs.length; o++){
                    if(OrgRefs[o] == null){
                      entry.setErrorMessage("SKIPPED: invalid <Org-ref> entry in xml file.");
                      return 2;
                    }
                    SimpleObject.Node[] OrgRefsDbs = OrgRefs[o].getChildren("Org-ref_db");
                    assert OrgRefsDbs.length == 1;
                    for(int p=0; p<OrgRefsDbs.length; p++){
                      if(OrgRefsDbs[p] == null){
                        entry.setErrorMessage("SKIPPED: invalid <Org-ref_db> entry in xml file.");
                        return 2;
                      }
                      SimpleObject.Node[] DbTags = OrgRefsDbs[p].getChildren("Dbtag");
                      assert DbTags.length == 1;
                      for(int q=0; q<DbTags.length; q++){
                        if(DbTags[q] == null){
                          entry.setErrorMessage("SKIPPED: invalid <Dbtag> entry in xml file.");
                          return 2;
                        }
                        SimpleObject.Node[] DbTagsTags = DbTags[q].getChildren("Dbtag_tag");
                        assert DbTagsTags.length == 1;
                        for(int r=0; r<DbTagsTags.length; r++){
                          if(DbTagsTags[r] == null){
                            entry.setErrorMessage("SKIPPED: invalid <Dbtag_tag> entry in xml file.");
                            return 2;
                          }
                          SimpleObject.Node[] ObjectIds = DbTagsTags[r].getChildren("Object-id");
                          assert ObjectIds.length == 1;
                          for(int s=0; s<ObjectIds.length; s++){
                            if(
                                ObjectIds[s] == null
                                || ObjectIds[s].getChildren("Object-id_id").length != 1
                            ){
                              entry.setErrorMessage("SKIPPED: invalid <Object-id> entry in xml file.");
                              return 2;
                            }
                            // Object-id_id must appear exactly once and hold text.
                            value = ObjectIds[s].getChildren("Object-id_id")[0].getValue();
                            if(value == null || value.toString().trim().equals("")){
                              entry.setErrorMessage("SKIPPED: invalid <Object-id_id> entry in xml file.");
                              return 2;
                            }
                            // The taxonomy goes to the row of the matching molecule type; small
                            // molecules and not-specified objects get none, though subOrg is still
                            // set.
                            subOrg = value;
                            if(MolType.equals(new Integer(1))){
                              entry.setField("BIND_INTERACTION__DATA__$PROTEIN","FK_TAXONOMY__id",value.toString(),true);
                            }
                            if(MolType.equals(new Integer(2))){
                              entry.setField("BIND_INTERACTION__DATA__$COMPLEX","FK_TAXONOMY__id",value.toString(),true);
                            }
                            if(MolType.equals(new Integer(3))){
                              entry.setField("BIND_INTERACTION__DATA__$RNA","FK_TAXONOMY__id",value.toString(),true);
                            }
                            if(MolType.equals(new Integer(4))){
                              entry.setField("BIND_INTERACTION__DATA__$DNA","FK_TAXONOMY__id",value.toString(),true);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      
      /*
       * Object Description
       * 1. BIND-Object_descr
       * 2. null BIND-Object_descr
       */
      
      SimpleObject.Node[] BIND_objects_descr = BIND_Objects[i].getChildren("BIND-object_descr");
      assert BIND_objects_descr.length == 0 || BIND_objects_descr.length == 1 : BIND_objects_descr.length;
      // Unlike the other parsers, a blank descr is accepted here; only a null value rejects, and
      // an absent descr becomes an empty string.
      value = null;
      if(BIND_objects_descr.length == 1){
        value = BIND_objects_descr[0].getValue();
      }
      else{
        value = "";
      }
                          
      if(value == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-object_descr> entry in xml file.");
          return 2;
      }
      // Captured so repeated localization rows carry the same description.
      subDescr = value;
      // Written only for types 1 to 4; small molecules and not-specified objects get no
      // description field.
      if(MolType.equals(new Integer(1))){
        entry.setField("BIND_INTERACTION__DATA__$PROTEIN","description",value.toString(),true);
      }
      if(MolType.equals(new Integer(2))){
        entry.setField("BIND_INTERACTION__DATA__$COMPLEX","description",value.toString(),true);
      }
      if(MolType.equals(new Integer(3))){
        entry.setField("BIND_INTERACTION__DATA__$RNA","description",value.toString(),true);
      }
      if(MolType.equals(new Integer(4))){
        entry.setField("BIND_INTERACTION__DATA__$DNA","description",value.toString(),true);
      }
      
      /*
       * Localization
       * (only storing for molecules which are Proteins or Protein complexes)
       * 1. BIND-object_place [m]
       *  BIND-palce-set
       *   BIND-place-set_places
       *    BIND-place [m]
       *     BIND-palce_gen-place
       *      BIND-gen-place-set
       *       BIND-gen-place-set_start
       *        BIND-gen-place
       *         BIND-gen-palce_* [m]
       * 2. BIND-object_place [m]
       *  BIND-palce-set
       *   BIND-place-set_places
       *    BIND-place [m]
       *     BIND-place_spec-place
       *      BIND-spec-place-set
       *       BIND-spec-place-set_start
       *        BIND-spec-place
       *         BIND-spec-place_other-db
       *          BIND-other-db
       *           BIND-other-db_dbname
       *           BIND-other-db_intp
       */
      
      SimpleObject.Node[] BIND_object_places = BIND_Objects[i].getChildren("BIND-object_place");
      // Zero or one place element is expected; one element may list several places.
      assert BIND_object_places.length == 0 || BIND_object_places.length == 1 : BIND_object_places.length;
      // Without a place, only proteins and complexes get the fixed value No localization; other
      // types get no localization field.
      if(BIND_object_places.length == 0){
        if(MolType.equals(new Integer(1))){
          entry.setField("BIND_INTERACTION__DATA__$PROTEIN","localization","No localization",true);
        }
        if(MolType.equals(new Integer(2))){
          entry.setField("BIND_INTERACTION__DATA__$COMPLEX","localization","No localization",true);
        }
      }
      for(int j=0; j<BIND_object_places.length; j++){
        if(BIND_object_places[j] == null){
          entry.setErrorMessage("SKIPPED: invalid <BIND-object_place> entry in xml file.");
          return 2;
        }
        SimpleObject.Node[] BIND_object_place_sets = BIND_object_places[j].getChildren("BIND-place-set");
        assert BIND_object_place_sets.length == 1;
        for(int k=0; k<BIND_object_place_sets.length; k++){
          if(BIND_object_place_sets[k] == null){
            entry.setErrorMessage("SKIPPED: invalid <BIND-place-set> entry in xml file.");
            return 2;
          }
          SimpleObject.Node[] BIND_object_place_set_places = BIND_object_place_sets[k].getChildren("BIND-place-set_places");
          assert BIND_object_place_set_places.length == 1;
          for(int l=0; l<BIND_object_place_set_places.length; l++){
            if(BIND_object_place_set_places[l] == null){
              entry.setErrorMessage("SKIPPED: invalid <BIND-place-set_places> entry in xml file.");
              return 2;
            }
            SimpleObject.Node[] BIND_place = BIND_object_place_set_places[l].getChildren("BIND-place");
            assert BIND_place.length >= 1 : BIND_place.length;
            // g counts places; the first place's localization joins the row already begun, and
            // each later one repeats the captured fields to form a new row. Example: two places on
            // a protein give two localization values and one extra copy of id, AK id, name,
            // taxonomy and description.
            for(int g=0; g<BIND_place.length; g++){
              if(BIND_place[g] == null){
                entry.setErrorMessage("SKIPPED: invalid <BIND-place> entry in xml file.");
                return 2;
              }
              // A place may carry a gen-place, a spec-place, or both; the gen-place path gives
              // localizations, the spec-place path database links.
              SimpleObject.Node[] BIND_place_gen_places = BIND_place[g].getChildren("BIND-place_gen-place");
              assert BIND_place_gen_places.length == 1;
              for(int h=0; h<BIND_place_gen_places.length; h++){
                if(BIND_place_gen_places[h] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-place_gen-place> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] BIND_gen_place_sets = BIND_place_gen_places[h].getChildren("BIND-gen-place-set");
                assert BIND_gen_place_sets.length == 1 : BIND_gen_place_sets.length;
                for(int s=0; s<BIND_gen_place_sets.length; s++){
                  if(BIND_gen_place_sets[s] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place-set> entry in xml file.");
                    return 2;
                  }
                  SimpleObject.Node[] BIND_gen_place_set_starts = BIND_gen_place_sets[s].getChildren("BIND-gen-place-set_start");
                  assert BIND_gen_place_set_starts.length == 1;    
                  for(int m=0; m<BIND_gen_place_set_starts.length; m++){
                    if(BIND_gen_place_set_starts[m] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place-set_start> entry in xml file.");
                      return 2;
                    }
                    SimpleObject.Node[] BIND_gen_places = BIND_gen_place_set_starts[m].getChildren("BIND-gen-place");
                    assert BIND_gen_places.length == 1;
                    for(int n=0; n<BIND_gen_places.length; n++){
                      if(BIND_gen_places[n] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-gen-place> entry in xml file.");
                        return 2;
                      }
                      
                      /*
                       * BIND place type
                       */
                      SimpleObject.Node[] loc = BIND_gen_places[n].getChildren();
                      // Exactly one child under BIND-gen-place is expected; its element name
                      // encodes the localization.
                      assert loc.length == 1;
                      for(int r=0; r<loc.length; r++){
                        if(loc[r] == null){
                          entry.setErrorMessage("SKIPPED: invalid entry in xml file.");
                          return 2;
                        }
                        String localization = loc[r].getName();
                        // A missing or blank element name rejects the record.
                        if(localization == null || localization.trim().equals("")){
                          entry.setErrorMessage("SKIPPED: invalid entry in xml file.");
                          return 2;
                        }
                        else{
                          
                          // The greedy ^.* makes the capture start after the last BIND-gen-place_
                          // in the name; the raw suffix is stored without the cache lookup used
                          // for complexes. Example: BIND-gen-place_nucleus gives nucleus.
                          Pattern p = Pattern.compile("^.*BIND-gen-place_(.*)$");
                          Matcher m2 = p.matcher(localization);
                          // A name without that prefix leaves this place without a localization
                          // and without repeated fields.
                          if(m2.find()){
                            value = m2.group(1);
                            // A name ending right after the prefix gives an empty capture and
                            // rejects the record.
                            if(value==null || value.toString().trim().equals("")){
                              entry.setErrorMessage("SKIPPED: invalid <BIND-gene-place_*> entry in xml file.");
                              return 2;
                            }
                            // Only proteins and complexes store a localization; the other types
                            // pass through this step without writing anything.
                            if(MolType.equals(new Integer(1))){
                              entry.setField("BIND_INTERACTION__DATA__$PROTEIN","localization",value.toString(),true);
                              if(g >= 1){
                                entry.setField("BIND_INTERACTION__DATA__$PROTEIN","id",subid.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$PROTEIN","AK_BIND_INTERACTION__DATA__id",subGI.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$PROTEIN","AK_BIND_INTERACTION__DATA__name",subName.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$PROTEIN","FK_TAXONOMY__id",subOrg.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$PROTEIN","description",subDescr.toString(),true);
                              }
                            }
                            if(MolType.equals(new Integer(2))){
                              entry.setField("BIND_INTERACTION__DATA__$COMPLEX","localization",value.toString(),true);
                              if(g >= 1){
                                // A complex whose origin was not specified has subOrg null; a
                                // second place on it rejects the record rather than writing a
                                // repeated row without taxonomy.
                                if(subOrg == null){
                                  entry.setErrorMessage("SKIPPED: invalid <BIND-object-origin> entry in xml file.");
                                  return 2;
                                }
                                entry.setField("BIND_INTERACTION__DATA__$COMPLEX","id",subid.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$COMPLEX","AK_BIND_INTERACTION__DATA__id",subGI.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$COMPLEX","AK_BIND_INTERACTION__DATA__name",subName.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$COMPLEX","FK_TAXONOMY__id",subOrg.toString(),true);
                                entry.setField("BIND_INTERACTION__DATA__$COMPLEX","description",subDescr.toString(),true);
                              }
                            }
                          }
                        }
                      }
                    }
                  }                  
                }
              }
              /*
               * Annotation
               */
              SimpleObject.Node[] BIND_place_spec_places = BIND_place[g].getChildren("BIND-place_spec-place");
              // Zero or one spec-place per place is expected. It adds a database link for the
              // interaction for any molecule type, since nothing in this path tests MolType.
              assert BIND_place_spec_places.length == 0 || BIND_place_spec_places.length == 1 : BIND_place_spec_places.length;
              for(int h=0; h<BIND_place_spec_places.length; h++){
                if(BIND_place_spec_places[h] == null){
                  entry.setErrorMessage("SKIPPED: invalid <BIND-place_spec-place> entry in xml file.");
                  return 2;
                }
                SimpleObject.Node[] BIND_spec_place_sets = BIND_place_spec_places[h].getChildren("BIND-spec-place-set");
                assert BIND_spec_place_sets.length == 1 : BIND_spec_place_sets.length;
                for(int s=0; s<BIND_spec_place_sets.length; s++){
                  if(BIND_spec_place_sets[s] == null){
                    entry.setErrorMessage("SKIPPED: invalid <BIND-spec-place-set> entry in xml file.");
                    return 2;
                  }
                  SimpleObject.Node[] BIND_spec_place_set_starts = BIND_spec_place_sets[s].getChildren("BIND-spec-place-set_start");
                  assert BIND_spec_place_set_starts.length == 1;
                  for(int m=0; m<BIND_spec_place_set_starts.length; m++){
                    if(BIND_spec_place_set_starts[m] == null){
                      entry.setErrorMessage("SKIPPED: invalid <BIND-spec-place-set_start> entry in xml file.");
                      return 2;
                    }
                    SimpleObject.Node[] BIND_spec_places = BIND_spec_place_set_starts[m].getChildren("BIND-spec-place");
                    assert BIND_spec_places.length == 1;
                    for(int n=0; n<BIND_spec_places.length; n++){
                      if(BIND_spec_places[n] == null){
                        entry.setErrorMessage("SKIPPED: invalid <BIND-spec-place> entry in xml file.");
                        return 2;
                      }
                      SimpleObject.Node[] BIND_spec_place_other_dbs = BIND_spec_places[n].getChildren("BIND-spec-place_other-db");
                      assert BIND_spec_place_other_dbs.length == 1;
                      for(int o=0; o<BIND_spec_place_other_dbs.length; o++){
                        if(BIND_spec_place_other_dbs[o] == null){
                          entry.setErrorMessage("SKIPPED: invalid <BIND-spec-place_other-db> entry in xml file.");
                          return 2;
                        }
                        SimpleObject.Node[] BIND_other_dbs = BIND_spec_place_other_dbs[o].getChildren("BIND-other-db");
                        assert BIND_other_dbs.length == 1;
                        for(int p=0; p<BIND_other_dbs.length; p++){
                          // The other-db element must hold exactly one dbname and one intp, each
                          // with text.
                          if(
                              BIND_other_dbs[p] == null
                              || BIND_other_dbs[p].getChildren("BIND-other-db_dbname").length != 1
                              || BIND_other_dbs[p].getChildren("BIND-other-db_intp").length != 1
                          ){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> entry in xml file.");
                            return 2;
                          }
                          
                          /*
                           * at this point, add this data to DB
                           *  Key -> interactionId
                           *  DB name
                           *  DB id
                           *  FROM BIND_INTERACTION__DATA__LINKAGES$dbname(key)
                           */
                          Object dbname = BIND_other_dbs[p].getChildren("BIND-other-db_dbname")[0].getValue();
                          Object inptp = BIND_other_dbs[p].getChildren("BIND-other-db_intp")[0].getValue();
                          if(
                              dbname == null || inptp == null
                              || dbname.toString().trim().equals("")
                              || inptp.toString().trim().equals("")
                          ){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> entry in xml file.");
                            return 2;
                          }
                          
                          // Only this one name is shortened here, fewer than in the small-molecule
                          // branch; the result is upper-cased and looked up in BIND_dblinks as
                          // there.
                          if(dbname.toString().toUpperCase().equals("GENEONTOLOGY")){
                            dbname="GO";
                          }
                          
                          // The upper-cased name selects the linkage table, for example GO gives
                          // BIND_INTERACTION__DATA__LINKAGES$GO.
                          Object dbsource = dbname.toString().toUpperCase();
                          // A name without a non-blank BIND_dblinks entry rejects the record; the
                          // found id itself is not written here.
                          Object FK_source_id = ((HashMap)cache.get("BIND_dblinks")).get(dbsource.toString());
                          if(FK_source_id == null || FK_source_id.toString().trim().equals("")){
                            entry.setErrorMessage("SKIPPED: invalid <BIND-other-db> (no cache entry for "+dbsource+") entry in xml file.");
                            return 2;
                          }
                          // The link row maps the interaction id to the intp value of the external
                          // database.
                          entry.setField("BIND_INTERACTION__DATA__LINKAGES$"+dbsource.toString(),"FKSrc__value",id.toString(),true);
                          entry.setField("BIND_INTERACTION__DATA__LINKAGES$"+dbsource.toString(),"FKDest__value",inptp.toString(),true);
                        }
                      }                      
                    }
                  }                  
                }
              }
            }
          }
        }
      }   
    }
    // Reached only when every object, type, origin, description and place of this side passed its
    // checks.
    return 10;
  }

  /*
   * Retrieves the name of this format
   */
  public String getFormatName() {
    // Constant name by which this parser identifies the format it reads.
    return "BIND";
  }
}
