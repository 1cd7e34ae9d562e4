/*
 * Wraps the stored procedures behind saved literature lists: reading list groups and list types,
 * running a catalog search, fetching the hit details, and creating, reading, renaming and deleting
 * saved lists. Each method builds an SPObj named after a procedure, binds IN values by position,
 * registers a cursor or OUT values, runs it through the shared DBConn and copies the results into
 * container objects held in OrderedTables. The search summary flows both ways: search decodes hit
 * structs of id, hit count and sort date, while getSearchHits and createList encode the same
 * structs back, so the attribute order must match in both directions. The methods that read a
 * cursor close the result set and then both statement handles on the connection in a finally
 * block.
 */
package se.obteza.humlan.database.ca;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * 
 * This class is responsible for database operations and processes for catalog list
 * 
 */
public class CaList {

    /**
     * Connection wrapper supplied by the constructor; every method runs its procedure through this
     * one object, and the closing calls in the finally blocks act on it.
     */
    private DBConn dbConn = null;

    public CaList(DBConn db) {
      dbConn = db;
    }

    /**
     * Loads the list groups of the current account organisation, keyed by ca_list_type_id, the
     * same column getAllForList stores as a list's group id.
     */
    public OrderedTable<Integer,ListGroupCon> getListGroups()  throws SQLException{
      OrderedTable<Integer,ListGroupCon> groups = new OrderedTable<Integer,ListGroupCon>();
      SPObj spobj = new SPObj("pkg_ca_list_type.get_all_for_account_org");
      ResultSet rs = null;
      // The organisation id is read from global state at call time, so the result follows
      // whichever organisation is current when the method runs.
      int accountOrg =  GlobalInfo.getAcctOrgId();
      try {
        // The cursor is registered before execution and fetched afterwards by the same name, so
        // the two strings must stay identical.
        spobj.setCur("getAllForAccountOrg");      
        spobj.setIn(accountOrg);
        dbConn.execute_sp(spobj, false);
        rs = spobj.getCur("getAllForAccountOrg");
        while(rs.next()){
          ListGroupCon group = new ListGroupCon();
          int listTypeId = rs.getInt("ca_list_type_id");         
          group.setListTypeId(listTypeId);
          group.setName(rs.getString("name"));          
          group.setDescription(rs.getString("descr"));
          group.setUserIdCreate(rs.getString("sy_user_id_create"));                 
          group.setUserIdModify(rs.getString("sy_user_id_modify"));
          group.setModifyDateTime(rs.getTimestamp("modify_datetime"));
          group.setCreateDateTime(rs.getTimestamp("create_datetime"));
          groups.put(listTypeId,group);
        }
        return groups;
      } finally {
        // A failure while closing is swallowed so it cannot replace an exception thrown by the
        // query or stop the statement handles below from being closed.
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        // Both statement handles are released after the result set, whether the loop finished
        // normally or threw.
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      }   
    }

    /**
     * Returns the list types as an id-to-name table; no other column of the cursor is kept.
     */
    public OrderedTable<Integer,String> getListTypes()  throws SQLException{
      OrderedTable<Integer,String> listTypes = new OrderedTable<Integer,String>();
      SPObj spobj = new SPObj("pkg_sy_lit_list_type.get_all");
      ResultSet rs = null;
      try {
        spobj.setCur("getAllListTypes");      
        dbConn.execute_sp(spobj, false);
        rs = spobj.getCur("getAllListTypes");
        while(rs.next()){
          ListTypeCon type = new ListTypeCon();
          int listTypeId = rs.getInt("sy_lit_list_type_id");
          type.setListTypeId(listTypeId);
          String name = rs.getString("name");
          listTypes.put(listTypeId, name);
        }
        return listTypes;
      } finally {
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      }
    }

    /**
     * Runs the literature search procedure and returns the hit count, the query text reported by
     * the procedure and one SearchInfoCon per hit; the catalog details of those hits are fetched
     * afterwards with getSearchHits. orgOrdList, premOrdList and availOrdList must not be null
     * because their helpers call iterator() on them directly; the other lists may be null.
     */
    public SearchRecordCon search(ArrayList<Integer> catTypeOrdList, ArrayList<Integer> litCatOrdList, 
        ArrayList<CaDeptCon> orgOrdList, ArrayList<CaDeptCon> premOrdList, ArrayList<String> locOrdList, 
        ArrayList<String> mediaTypeOrdList, ArrayList<String> langOrdList, ArrayList<String> ageOrdList, 
        ArrayList<String> publTypeOrdList, String fromPublishDate, String toPublishDate, String fromCatalogDate, 
        String toCatalogDate, String cclQuery, int listGroupId, int listTypeId, Date fromSearchDate, 
        Date toSearchDate, int maxNoOfHits, Integer borrId, Integer noOfDays, 
        ArrayList<CaDeptCon> availOrdList) throws SQLException {

      SearchRecordCon searchRecord = new SearchRecordCon();
      ArrayList<SearchInfoCon> searchInfos = new ArrayList<SearchInfoCon>();      
      ResultSet rs = null;
      SPObj spObj = new SPObj("pkg_ca_literature_list.submit_list_query");
      Connection con = dbConn.getConnection();
      Integer[] cat = null;
      Integer[] litCat = null;      
      String[] loc = null;
      String[] media = null;
      String[] lang = null;
      String[] age = null;
      String[] publ = null;

      // Number lists are converted only when non-empty, so a null list and an empty list both send
      // null elements to createArray rather than a zero-length array.
      if (catTypeOrdList != null && catTypeOrdList.size()>0) {
        cat = catTypeOrdList.toArray(new Integer[0]);
      }
      if (litCatOrdList != null && litCatOrdList.size()>0) {
        litCat = litCatOrdList.toArray(new Integer[0]);
      }      
      // String lists are converted whenever they are non-null, so an empty list becomes a
      // zero-length array while only a null list stays null, unlike the number lists above.
      if (locOrdList != null){
        loc = locOrdList.toArray(new String[0]);
      }
      if (mediaTypeOrdList != null){
        media = mediaTypeOrdList.toArray(new String[0]);
      }
      if (langOrdList != null){
        lang = langOrdList.toArray(new String[0]);
      }
      if (ageOrdList != null){
        age = ageOrdList.toArray(new String[0]);
      }
      if (publTypeOrdList != null){
        publ = publTypeOrdList.toArray(new String[0]);
      }
      // Department lists become arrays of two-attribute structs holding id and code, typed as
      // organisation or premises records respectively.
      Array arrayOrg= createCaDeptConArrayForOrg(orgOrdList,con);      
      Array arrayPrem = createCaDeptConArrayForPrem(premOrdList,con);

      Array arrayCat = spObj.createArray(con, GlobalInfo.getNumberTableType(), cat);
      Array arraylitCat = spObj.createArray(con, GlobalInfo.getNumberTableType(), litCat);
      Array arrayLoc = spObj.createArray(con, GlobalInfo.getVarCharTableType(), loc);
      Array arrayMedia = spObj.createArray(con, GlobalInfo.getVarCharTableType(), media);
      Array arrayLang = spObj.createArray(con, GlobalInfo.getVarCharTableType(), lang);
      Array arrayAge = spObj.createArray(con, GlobalInfo.getVarCharTableType(), age);
      Array arrayPubl = spObj.createArray(con, GlobalInfo.getVarCharTableType(), publ);
      // The availability departments are encoded with the organisation record and table types, not
      // the premises ones.
      Array arrayAvail= createCaDeptConArrayForOrg(availOrdList,con);
      // The arrays above are built outside the try, so if building one throws, the finally block
      // below does not run.
      try {          
        // Parameters are bound by position, so this sequence must match the procedure's argument
        // order exactly; inserting or moving one call shifts every later argument.
        spObj.setIn(listGroupId);
        spObj.setIn(listTypeId);
        spObj.setIn(fromSearchDate);
        spObj.setIn(toSearchDate);
        spObj.setIn(noOfDays);
        spObj.setIn(maxNoOfHits);
        spObj.setIn(cclQuery,true);                                  
        spObj.setInARRAY(arrayCat);
        spObj.setInARRAY(arraylitCat);
        spObj.setInARRAY(arrayOrg);
        spObj.setInARRAY(arrayPrem);
        spObj.setInARRAY(arrayLoc);
        spObj.setInARRAY(arrayMedia);
        spObj.setInARRAY(arrayLang);
        spObj.setInARRAY(arrayAge);
        spObj.setIn(fromPublishDate);
        spObj.setIn(toPublishDate);
        spObj.setInARRAY(arrayPubl);
        spObj.setIn(fromCatalogDate);
        spObj.setIn(toCatalogDate);
        spObj.setIn(borrId);
        spObj.setInARRAY(arrayAvail);
        // OUT values are registered after all IN values and read back by name once the call has
        // run.
        spObj.setOutint("no_hits");
        spObj.setArray("searchResult", GlobalInfo.getLitHitListTableType());
        spObj.setOutClob("ccl_query",true);
        dbConn.exesp(spObj);
       
        // The hit table comes back as an array of record structs; if it is null the info list
        // simply stays empty.
        Array resultArr = spObj.getArray("searchResult");
        searchInfos = addInfoFromSearchArray(searchInfos, resultArr);

        // The stored query text is taken from the procedure's OUT value rather than copied from
        // the cclQuery argument.
        searchRecord.setCclQuery(spObj.getStr("ccl_query"));
        searchRecord.setNoHits(spObj.getint("no_hits"));          
        searchRecord.setCreateInfoCon(searchInfos);

        return searchRecord;
      } finally {
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
      }      
    }   
       
    /**
     * Helper method to fill the arraylist searchInfo based on the table of records returned from the SQL search
     */    
    private ArrayList<SearchInfoCon> addInfoFromSearchArray(ArrayList<SearchInfoCon> searchInfos, Array resultArr) throws SQLException{
      Object[] arrObj;
      int length;
      // Appends to and returns the same list that was passed in; a null array leaves it unchanged.
      // Each struct's attributes are read by position, 0 as id, 1 as hit count and 2 as sort
      // timestamp, the order createSearchInfoConArray writes them in.
      if (resultArr != null) {
        arrObj = (Object[])resultArr.getArray();
        length = arrObj.length;
        for (int i = 0; i < length; i++) {
          SearchInfoCon searchInfo = new SearchInfoCon();          
          // Null elements are skipped, so the result can hold fewer entries than the array.
          if ((Struct)arrObj[i] != null) {
            Object[] structObj = ((Struct)arrObj[i]).getAttributes();
            BigDecimal big = (BigDecimal) structObj[0];         
            BigDecimal big2 = (BigDecimal) structObj[1];
            Timestamp sortDate =(Timestamp) structObj[2];            
            // Numbers arrive as BigDecimal; intValue drops any fraction, so 12.7 becomes 12, and a
            // null becomes 0, so a missing id cannot be told apart from an id of 0.
            if (big != null){              
              int id = big.intValue();
              searchInfo.setId(id);
            } else {
              searchInfo.setId(0);
            }
            if (big2 != null){
              int noHits = big2.intValue();
              searchInfo.setNoHits(noHits);
            } else {
              searchInfo.setNoHits(0);
            }
            // A null sort date leaves the field at whatever value a new SearchInfoCon starts with.
            if (sortDate != null){
              searchInfo.setSortDate(sortDate);
            }
            searchInfos.add(searchInfo);
          }        
        }
      }

      return searchInfos;      
    }
    
    /**
     * Sends the hit summary of a search back to the database and reads full catalog rows for it;
     * searchRecCon must hold a non-null info list because the helper iterates it.
     */
    public OrderedTable<Integer,CatalogRecordCon> getSearchHits(SearchRecordCon searchRecCon,
                                                  Integer listTypeId) throws SQLException {
     
      OrderedTable<Integer,CatalogRecordCon> catalogRecords = new OrderedTable<Integer,CatalogRecordCon>(); 
      SPObj spObj = new SPObj("pkg_ca_literature_list.get_search_hit");
      Connection con = dbConn.getConnection();
      ResultSet rs = null;
      // The struct array is built outside the try, so if building it throws, the finally block
      // does not run.
      Array arraySearchInfoCon=createSearchInfoConArray
                          (searchRecCon.getCreateInfoCon(),con);
      try {                        
        spObj.setCur("getSearchHits");                          
        spObj.setInARRAY(arraySearchInfoCon);
        spObj.setIn(listTypeId);                
        dbConn.execute_sp(spObj,false);
        rs = spObj.getCur("getSearchHits");
        // The counter serves as both the table key and the record's own counter, so three rows get
        // keys 1, 2 and 3 in the order the cursor returned them.
        int counter = 1;
        
        while (rs.next()){           
          CatalogRecordCon catalogRecordCon = new CatalogRecordCon(); 
          int id = rs.getInt("ca_catalog_id");
            catalogRecordCon.setCounter(counter);
            catalogRecordCon.setCatalogId(id);
            catalogRecordCon.setLocation(rs.getString("location_marc"));
            catalogRecordCon.setAuthor(rs.getString("author"));
            catalogRecordCon.setTitle(rs.getString("title"));
            catalogRecordCon.setEdition(rs.getString("edition"));
            catalogRecordCon.setPublishDate(rs.getString("publish_date"));
            catalogRecordCon.setIll(rs.getBoolean("is_ill"));
            catalogRecordCon.setNoofloan(rs.getInt("nof_loans"));          
            catalogRecordCon.setNoOfAvailable(rs.getInt("nof_available"));
            catalogRecordCon.setLocateOrderDate(rs.getDate("sort_date"));  
            catalogRecords.put(counter,catalogRecordCon);
            counter++;
        }          
      return catalogRecords;       
    } finally {      
      if (rs != null)
        try {
          rs.close();
        } catch (SQLException ignore) {
        }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
        
    /**
     * Helper method to create array for search info
     */    
    private Array createSearchInfoConArray(ArrayList<SearchInfoCon> searchInfoCon, Connection con) throws SQLException{
      // Builds one struct per entry with the attributes id, hit count and sort date in that order,
      // matching the order addInfoFromSearchArray reads; an empty list gives a zero-length array.
      SPObj spObj = new SPObj();      
      Iterator<SearchInfoCon> iter = searchInfoCon.iterator();
      int size = searchInfoCon.size();
      Object[] searchArray = new Object[size];
                         
      // The index and the iterator advance together, so entries are visited in list order and the
      // size is fixed before the loop starts.
      for(int i = 0;i<size;i++){
        SearchInfoCon searchInfo = iter.next();
        Object[] obj = new Object[]{
            searchInfo.getId(),                  
            searchInfo.getNoHits(),      
            searchInfo.getSortDate()                      
        };
        Struct searchStruct  = spObj.createStruct(con,GlobalInfo.getLitHitListRecordType(),obj);
        searchArray[i]= searchStruct;
      }
      Array arraySearchInfoCon = spObj.createArray(con, GlobalInfo.getLitHitListTableType(), searchArray);
      return arraySearchInfoCon;                              
    } 
    
    /**
     * Encodes departments, in list order, as organisation record structs of id and code inside an
     * organisation table array; the list must not be null, and an empty list gives a zero-length
     * array. search also uses this helper for the availability list.
     */
    private Array createCaDeptConArrayForOrg (ArrayList<CaDeptCon> caDeptCon, Connection con)throws SQLException{      
      SPObj spObj = new SPObj();      
      Iterator<CaDeptCon> iter = caDeptCon.iterator();
      int size = caDeptCon.size();
      Object[] searchArray = new Object[size];
      // Each row of this matrix holds the two attributes of one struct and is handed to
      // createStruct as its attribute array.
      Object[][] object = new Object[size][2];                         

      for(int i = 0;i<size;i++){
        CaDeptCon caDept = iter.next();               
        object[i][0] = caDept.getId();
        object[i][1] = caDept.getCode();       
        Struct searchStruct  = spObj.createStruct(con, GlobalInfo.getGeOrgRecordType(),object[i]);
        searchArray[i]= searchStruct;
      }
      
      Array arrayCaDeptCon = spObj.createArray(con, GlobalInfo.getGeOrgTableType(), searchArray);                  
      return arrayCaDeptCon;        
    }
    
    
    /**
     * Uses the same encoding as the organisation helper, but with the premises record and table
     * types.
     */
    private Array createCaDeptConArrayForPrem (ArrayList<CaDeptCon> caDeptCon, Connection con)throws SQLException{      
      SPObj spObj = new SPObj();      
      Iterator<CaDeptCon> iter = caDeptCon.iterator();
      int size = caDeptCon.size();
      Object[] searchArray = new Object[size];
      Object[][] object = new Object[size][2];                         

      for(int i = 0;i<size;i++){
        CaDeptCon caDept = iter.next();               
        object[i][0] = caDept.getId();
        object[i][1] = caDept.getCode();       
        Struct searchStruct  = spObj.createStruct(con, GlobalInfo.getGePremisesRecordType(),object[i]);
        searchArray[i]= searchStruct;
      }
      
      Array arrayCaDeptCon = spObj.createArray(con, GlobalInfo.getGePremisesTableType(), searchArray);                  
      return arrayCaDeptCon;        
    }
    
    
    /**
     * Helper method to create array of numbers
     */
    protected Array createArrayNumber(Connection con, ArrayList<Integer> arrayList) throws SQLException{
      SPObj spObj = new SPObj();
      Integer[] array = null;
      // A null list and an empty list both send null elements to createArray, the same rule search
      // applies to its number lists.
      if (arrayList != null && arrayList.size()>0) {
        array = arrayList.toArray(new Integer[0]);
      }
      Array oracleArray = spObj.createArray(con, GlobalInfo.getNumberTableType(), array);
      return oracleArray;
    }
    

    /**
     * Helper method to create array of varchars
     */
    protected Array createArrayVarChar(Connection con, ArrayList<String> arrayList)throws SQLException{
      SPObj spObj = new SPObj();
      String[] array = null;
      // Sends null elements for both a null and an empty list, whereas search sends a zero-length
      // array for an empty string list.
      if (arrayList != null && arrayList.size()>0) {
        array = arrayList.toArray(new String[0]);
      }
      Array oracleArray = spObj.createArray(con, GlobalInfo.getVarCharTableType(), array);
      return oracleArray;
    }

    /**
     * Saves a search as a new literature list with its criteria and the hit summary from search,
     * and returns the id the procedure generates. The location list goes through
     * createArrayVarChar here, so an empty list is sent as null elements.
     */
    public int createList(int listTypeId, String listName, int listGroupId, 
        String cclQuery,Date fromDate, Date toDate,  
        ArrayList<CaDeptCon> orgOrdList, ArrayList<CaDeptCon> premOrdList, 
        ArrayList<String> locOrdList, int maxNoOfHits, 
        ArrayList<SearchInfoCon> searchInfoCon, Integer borrId, Integer noOfDays) throws SQLException, IOException{
      
      SPObj spObj = new SPObj("pkg_ca_literature_list.create_list");
      Connection con = dbConn.getConnection();
      ResultSet rs = null;
      try {
        // Unlike in search, the arrays are built inside the try; searchInfoCon, orgOrdList and
        // premOrdList must be non-null because their helpers iterate them.
        Array arraySearchInfoCon=createSearchInfoConArray(searchInfoCon,con);                                  
        Array arrayOrg = createCaDeptConArrayForOrg(orgOrdList,con);
        Array arrayPrem = createCaDeptConArrayForPrem(premOrdList,con);            
        Array arrayLoc = createArrayVarChar(con,locOrdList);            
        // Binding is positional again, so this order must match the create_list procedure's
        // parameters.
        spObj.setIn(listGroupId);          
        spObj.setIn(listName);          
        spObj.setIn(listTypeId);          
        spObj.setIn(cclQuery);
        spObj.setIn(fromDate);
        spObj.setIn(toDate);          
        spObj.setInARRAY(arrayOrg);
        spObj.setInARRAY(arrayPrem);
        spObj.setInARRAY(arrayLoc);
        spObj.setIn(maxNoOfHits);
        spObj.setInARRAY(arraySearchInfoCon);
        spObj.setIn(borrId);
        spObj.setIn(noOfDays);        
        spObj.setOutint("ca_literature_list_id");
        dbConn.exesp(spObj);
        // The new list id is read from the OUT value registered above, using the same name.
        int literatureListId = spObj.getInt("ca_literature_list_id");        
        return literatureListId;        
      } finally {
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
      }
    }

    /**
     * Returns the formatted text of one catalog record, read from a CLOB OUT value; the second
     * argument is always the fixed value 1, and lineLength is passed as the third.
     */
    public String formatRecord(Integer catalogId, Integer lineLength) throws SQLException {
      SPObj spObj = new SPObj("pkg_ca_search.format_record");
      spObj.setIn(catalogId);        
      spObj.setIn(1);
      spObj.setIn(lineLength);        
      spObj.setOutClob("record",true);        
      dbConn.exesp(spObj);
      String str = spObj.getStr("record");        
      return str;
    }
    
    /**
     * Method to get lit_list from list_group_id and borr_id
     */
    public OrderedTable<Integer,LitListNameTypeCon> getLitList(int listGroupId,Integer borrId)throws SQLException{
      SPObj spObj = new SPObj("pkg_ca_literature_list.get_all_for_group_and_org");
      ResultSet rs = null;
      OrderedTable<Integer,LitListNameTypeCon> litLists = new OrderedTable<Integer,LitListNameTypeCon>();
      // Keys are a row counter starting at 0 in cursor order, so the first list sits at key 0,
      // unlike the tables built by getSearchHits and getAllInfoForLitListId, which start at 1.
      int counter = 0;
      try {
        spObj.setCur("getLitList");
        // Arguments are bound in the order account organisation, list group, borrower; borrId is
        // an Integer, so a null can be passed through.
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(listGroupId);
        spObj.setIn(borrId);
        dbConn.execute_sp(spObj, false);  
        rs = spObj.getCur("getLitList");
        while(rs.next()){
          LitListNameTypeCon litListCon = new LitListNameTypeCon();
          litListCon.setLiteratureListId(rs.getInt("ca_literature_list_id"));
          litListCon.setLiteratureListName(rs.getString("lit_list_name"));    
          litLists.put(counter, litListCon);
          counter++;
        }
        return litLists;
      } finally {
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      } 
    }  

    /**
     * Method to get all info for a selected list
     */
    public OrderedTable<Integer,LiteratureListTypeCon> getAllForList (int literatureListId) throws SQLException{
      SPObj spObj = new SPObj("pkg_ca_literature_list.get_all_for_list");
      ResultSet rs = null;
      OrderedTable<Integer,LiteratureListTypeCon> listInfo = new OrderedTable<Integer,LiteratureListTypeCon>();
      int counter = 0;
      try {
        spObj.setCur("getAllForList");
        spObj.setIn(literatureListId);                 
        dbConn.execute_sp(spObj, false);  
        rs = spObj.getCur("getAllForList");
        while(rs.next()){
          LiteratureListTypeCon litListTypeCon = new LiteratureListTypeCon();
          litListTypeCon.setLiteratureListId(rs.getInt("ca_literature_list_id"));
          litListTypeCon.setLiteratureListName(rs.getString("lit_list_name"));
          // The group id comes from ca_list_type_id, the same column getListGroups uses as its
          // key.
          litListTypeCon.setListGroupId(rs.getInt("ca_list_type_id"));
          litListTypeCon.setListGroupName(rs.getString("list_group_name"));
          litListTypeCon.setListTypeId(rs.getInt("sy_lit_list_type_id"));
          litListTypeCon.setListTypeName(rs.getString("list_type_name"));
          litListTypeCon.setCclQuery(rs.getString("ccl_query"));
          litListTypeCon.setFromDate(rs.getDate("from_date"));
          litListTypeCon.setToDate(rs.getDate("to_date"));
          // getInt returns 0 for SQL NULL, so wasNull is checked right after it to store null
          // instead; a list with no day count therefore ends up with noOfDays null, not 0.
          litListTypeCon.setNoOfDays(rs.getInt("number_of_days"));
          if (rs.wasNull()){
            litListTypeCon.setNoOfDays(null);
          }          
          litListTypeCon.setMaxNoOfHits(rs.getInt("max_no_of_hits"));
          // There is no wasNull check here, so a NULL borrower id comes back as 0.
          litListTypeCon.setBorrId(rs.getInt("ci_borr_id"));
          litListTypeCon.setCreateDateTime(rs.getTimestamp("create_datetime"));
          litListTypeCon.setModifyDateTime(rs.getTimestamp("modify_datetime"));
          litListTypeCon.setSyUserIdCreate(rs.getString("sy_user_id_create"));
          litListTypeCon.setSyUserIdModify(rs.getString("sy_user_id_modify"));          
          listInfo.put(counter, litListTypeCon);       
        }        
        return listInfo; 
      } finally {        
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      } 
    }
    
    /**
     * Reads the entries of one saved list, numbered from 1 in cursor order; each number is stored
     * both as the key and on the entry itself, so key n finds the n-th row.
     */
    public OrderedTable<Integer,ListContentInfoTypeCon> getAllInfoForLitListId(int literatureListId)       
      throws SQLException{              
      OrderedTable<Integer,ListContentInfoTypeCon> listContent = new OrderedTable<Integer,ListContentInfoTypeCon>();
      SPObj spObj = new SPObj("pkg_ca_list_contents.get_all_info_for_lit_list_id");          
      ResultSet rs = null;      
      try {
        spObj.setCur("getAllInfoForLitList");
        spObj.setIn(literatureListId);
        dbConn.execute_sp(spObj, false);
        rs = spObj.getCur("getAllInfoForLitList");        
        int index =1;
        while(rs.next()){
          ListContentInfoTypeCon listTypeContentInfoCon = new ListContentInfoTypeCon();
          listTypeContentInfoCon.setLiteratureListId(rs.getInt("ca_literature_list_id"));
          listTypeContentInfoCon.setListContentsId(rs.getInt("ca_list_contents_id"));
          listTypeContentInfoCon.setCatalog_id(rs.getInt("ca_catalog_id"));
          listTypeContentInfoCon.setTitleInfo(rs.getString("title_info"));
          listTypeContentInfoCon.setNoOfLoan(rs.getInt("no_of_loan"));
          listTypeContentInfoCon.setSortDate(rs.getDate("sort_date"));
          listTypeContentInfoCon.setUserIdCreate(rs.getString("sy_user_id_create"));
          listTypeContentInfoCon.setUserIdModify(rs.getString("sy_user_id_modify"));
          listTypeContentInfoCon.setIndex(index);
          listContent.put(index,listTypeContentInfoCon); 
          index++;
        }
        return listContent; 
      } finally {        
        if (rs != null)
          try {
            rs.close();
          } catch (SQLException ignore) {
          }
        dbConn.closecStmt();
        dbConn.closeCallableStatement();
      }                
    }
    
    /**
     * Deletes a saved list by id with a single procedure call; no cursor is opened, so there is
     * nothing to close here.
     */
    public void deleteList(int literatureListId) throws SQLException{
      SPObj spObj = new SPObj("pkg_ca_literature_list.do_delete");
      spObj.setIn(literatureListId);
      dbConn.exesp(spObj);             
    }

    /**
     * Deletes one list entry; notWholeList is passed unchanged as the procedure's second argument.
     */
    public void deleteRecord(int listContentId, boolean notWholeList) throws SQLException{
      SPObj spObj = new SPObj("pkg_ca_list_contents.do_delete");
      spObj.setIn(listContentId);
      spObj.setIn(notWholeList);
      dbConn.exesp(spObj);             
      
    }
    
    /**
     * Changes the group and the name of an existing list; values are bound in the order list id,
     * group id, name.
     */
    public void updateListInfo(int literatureListId,int listGroupId,
                               String literatureListName) throws SQLException, IOException{         
      SPObj spObj = new SPObj("pkg_ca_literature_List.do_update");      
      spObj.setIn(literatureListId);
      spObj.setIn(listGroupId);
      spObj.setIn(literatureListName);
      dbConn.exesp(spObj);      
    }
    
}
