/*
 * Runs two stored-procedure searches, one over orders and one over articles (purchase details),
 * and turns each result cursor into an OrderedTable of record beans. A search method must be
 * called first: it executes the procedure, returns the hit count and, when there are hits, keeps
 * the cursor in a field. The matching getSearchHits method then drains that cursor. Both searches
 * share the openStatement flag, so any new search first closes the previous cursor and the DBConn
 * statements. Removal of a purchase detail and commit go straight to the shared DBConn.
 */
package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class MOrder {
    private static Logger logger = Logger.getLogger(MOrder.class);
    private DBConn dbConn;
    /**
     * Cursor kept between searchByOrder and getSearchHitsOrder. After it has been drained, another
     * getSearchHitsOrder call reads no rows and returns null.
     */
    private ResultSet searcManyOrderRes;
    private ResultSet searcManyArticleRes;

    /**
     * Set once either search has kept a cursor, and cleared only on a read error. A search only
     * closes the previous cursor and statements when this is set.
     */
    private boolean openStatement = false;

    /**
     * The connection is handed in, not created here. This class closes only the statements and
     * cursors it opened, never the connection.
     */
    public MOrder(DBConn db) {
        dbConn = db;
    }
    public void commit() throws SQLException {
        dbConn.commit();            
    }
    
    public int searchByOrder(MOrderSearchParamCon paramCon) throws SQLException {
        // Closes the leftover order cursor and the connection's statements before a new call.
        // Errors from closing the cursor are swallowed so that a stale cursor cannot block the new
        // search.
        if (openStatement) {
            if (searcManyOrderRes != null) {
                try {
                    searcManyOrderRes.close();
                } catch (SQLException sE) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }

        // The IN parameters are positional, so their order below must match the procedure's
        // parameter list. A new criterion has to be inserted at the matching position.
        SPObj spObj = new SPObj("pkg_ac_search.search_many");
        spObj.setDelayedCur();

        spObj.setIn(paramCon.getOrgId());
        spObj.setIn(paramCon.getPremisesId());
        spObj.setIn(paramCon.getLocId());
        spObj.setIn(paramCon.getAcAccountId());        
        spObj.setIn(paramCon.getYear());
        spObj.setIn(paramCon.getEstDelDateFrom());
        spObj.setIn(paramCon.getEstDelDateTo());
        spObj.setIn(paramCon.getOrderDateFrom());
        spObj.setIn(paramCon.getOrderDateTo());        
        spObj.setIn(paramCon.getAcStatus());
        // Supplier
        spObj.setIn(paramCon.getAcSupplierId());
        // Purchase list
        spObj.setIn(paramCon.getAcPurchaseListId());
        
        spObj.setIn(paramCon.getArticleNo());
        spObj.setIn(paramCon.getAuthor());
        spObj.setIn(paramCon.getTitle());
        spObj.setIn(paramCon.getLocationMarc());
        spObj.setIn(paramCon.getIsbn());
        
        // Order ID
        spObj.setIn(paramCon.getAcOrderId());        
        spObj.setIn(paramCon.getTitleNo());
        spObj.setIn(paramCon.getSyOrderTypeId());
        // The procedure reports the hit count through this OUT parameter. It is read right after
        // execution, separately from the cursor.
        spObj.setOutint("noOfHits");

        dbConn.execute_sp(spObj, false);
        int hits = spObj.getint("noOfHits");

        // The cursor is fetched, and openStatement set, only when there is at least one hit. An
        // SQLException is rethrown; any other failure is only logged at debug level and the hit
        // count is still returned.
        if (hits > 0) {
            try {
                searcManyOrderRes = spObj.getDelayedCur();
                openStatement = true;
            } catch (SQLException sqle) {
                throw sqle;
            } catch (Exception e) {
                logger.debug("Error getting cursor: " + e, e);
            }
        }
        return hits;
    }
    
    public int searchByArticle(Integer supplierId, Date createDate, Integer searchCondition) throws SQLException {
        if (openStatement) {
            if (searcManyArticleRes != null) {
                try {
                	searcManyArticleRes.close();
                } catch (SQLException sE) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
        // A null createDate throws inside the try, so creDate stays null and the search runs
        // without the date. Otherwise the Timestamp keeps the same millisecond value.
        Timestamp creDate = null;
        try {
            creDate = new java.sql.Timestamp(createDate.getTime());
        } catch (Exception ed) {
            // No date given, search without it
        }
        
        // Three positional inputs: supplier, creation timestamp and search condition, in that
        // order.
        SPObj spObj = new SPObj("pkg_ac_purchase_detail.search_many");
        spObj.setDelayedCur();

        spObj.setIn(supplierId);
        spObj.setIn(creDate);
        spObj.setIn(searchCondition);
        spObj.setOutint("noOfHits");

        dbConn.execute_sp(spObj, false);
        int hits = spObj.getint("noOfHits");
        
        if (hits > 0) {
            try {
                searcManyArticleRes = spObj.getDelayedCur();
                openStatement = true;
            } catch (SQLException sqle) {
                throw sqle;
            } catch (Exception e) {
                logger.debug("Error getting cursor: " + e, e);
            }
        }
        return hits;
    }
    
    /**
     * Returns null when no search has kept a cursor, when the cursor yields no rows, or when
     * reading fails. In the failure case it also closes the cursor and statements and clears
     * openStatement, so the next search does not try to close them again.
     */
    public OrderedTable<Integer, OrderRecordCon> getSearchHitsOrder() {
    	if (searcManyOrderRes == null) {
            return null;
        }
        OrderedTable<Integer, OrderRecordCon> mOrderTab = new OrderedTable<Integer, OrderRecordCon>();
        OrderRecordCon orderRecordCon;
        
        int rowcount = 0;
        try {            
            while (searcManyOrderRes.next()) {
                orderRecordCon = new OrderRecordCon();
                orderRecordCon.setAcPurchaseInfoId(searcManyOrderRes.getInt("ac_purchase_info_id"));
                orderRecordCon.setOrgPremName(searcManyOrderRes.getString("ge_org_prem_name"));
                orderRecordCon.setAuthor(searcManyOrderRes.getString("author"));
                orderRecordCon.setTitle(searcManyOrderRes.getString("title"));
                orderRecordCon.setIsbn(searcManyOrderRes.getString("isbn"));
                orderRecordCon.setTitleNo(searcManyOrderRes.getString("title_no"));
                orderRecordCon.setSupplier(searcManyOrderRes.getString("supplier"));
                orderRecordCon.setListName(searcManyOrderRes.getString("list_name"));
                orderRecordCon.setArticleNo(searcManyOrderRes.getString("article_no"));                
                // Any value other than 1 gives false. That includes SQL NULL, because getInt
                // returns 0 for it.
                orderRecordCon.setBooked(searcManyOrderRes.getInt("is_booked") == 1);
                orderRecordCon.setSyOrderTypeId(searcManyOrderRes.getInt("sy_order_type_id"));                
                orderRecordCon.setLocName(searcManyOrderRes.getString("ca_loc_name"));
                orderRecordCon.setLocId(searcManyOrderRes.getInt("ca_loc_id"));
                orderRecordCon.setAcAccountId(searcManyOrderRes.getInt("ac_account_id"));
                orderRecordCon.setYear(searcManyOrderRes.getInt("year"));
                orderRecordCon.setEstDelDate(searcManyOrderRes.getDate("est_del_date"));
                orderRecordCon.setAcStatusClosedId(searcManyOrderRes.getInt("ac_status_closed_id"));
                orderRecordCon.setDeviatingLocationMarc(searcManyOrderRes.getString("deviating_location_marc"));
                orderRecordCon.setNoOfCopies(searcManyOrderRes.getInt("no_of_copies"));
                orderRecordCon.setNote(searcManyOrderRes.getString("note"));
                // getDouble returns 0.0 for an SQL NULL, so a missing price appears as 0.0.
                orderRecordCon.setOrderPrice(searcManyOrderRes.getDouble("out_order_price_def_curr"));
                orderRecordCon.setOrderDate(searcManyOrderRes.getDate("order_date"));
                // getInt returns 0 for NULL. The wasNull check must come directly after this
                // getter, before any other column is read, to tell "no order" apart from id 0.
                orderRecordCon.setOrderId(searcManyOrderRes.getInt("ac_order_id"));
                // This allow NULL to be returned
                if (searcManyOrderRes.wasNull()) orderRecordCon.setOrderId(null);
                
                // Unlike orderId, a NULL here is stored as 0.
                orderRecordCon.setTotalApproved(searcManyOrderRes.getInt("total_approved"));                
                
                // Rows are filed under ac_purchase_info_id.
                mOrderTab.put(orderRecordCon.getAcPurchaseInfoId(), orderRecordCon);
                rowcount++;
            }
            
        } catch (SQLException sqle) {
            if (searcManyOrderRes != null) {
                try {
                    searcManyOrderRes.close();
                } catch (SQLException sE) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
            openStatement = false;
            return null;
        }

        // An empty cursor gives null, not an empty table. Callers therefore get null both for "no
        // rows" and for a read error.
        if (rowcount == 0) {
            return null;
        }

        return mOrderTab;
    }
    
    /**
     * Same flow as getSearchHitsOrder, but over the article cursor, keyed by
     * ac_purchase_detail_id. It returns null when there is no cursor, no rows, or a read error.
     */
    public OrderedTable<Integer, ArticleRecordCon> getSearchHitsArticle() {
    	if (searcManyArticleRes == null) {
            return null;
        }
        OrderedTable<Integer, ArticleRecordCon> aOrderTab = new OrderedTable<Integer, ArticleRecordCon>();
        ArticleRecordCon articleRecordCon;
        
        int rowcount = 0;
        try {            
            while (searcManyArticleRes.next()) {
            	articleRecordCon = new ArticleRecordCon();
                articleRecordCon.setArtId(searcManyArticleRes.getInt("ac_purchase_detail_id"));                
                articleRecordCon.setSupplierName(searcManyArticleRes.getString("supplier_name"));
                articleRecordCon.setListName(searcManyArticleRes.getString("list_name"));
                articleRecordCon.setArtNo(searcManyArticleRes.getString("article_no"));
                articleRecordCon.setAuthor(searcManyArticleRes.getString("author"));
                articleRecordCon.setTitle(searcManyArticleRes.getString("title"));
                articleRecordCon.setTitle_no(searcManyArticleRes.getString("title_no"));
                articleRecordCon.setClassification(searcManyArticleRes.getString("classification"));                
                // A NULL price becomes 0.0 through getDouble.
                articleRecordCon.setPrice(searcManyArticleRes.getDouble("price"));
                articleRecordCon.setBinding(searcManyArticleRes.getString("binding"));  
                
                aOrderTab.put(articleRecordCon.getArtId(), articleRecordCon);
                rowcount++;
            }
            
        } catch (SQLException sqle) {
            if (searcManyArticleRes != null) {
                try {
                	searcManyArticleRes.close();
                } catch (SQLException sE) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
            openStatement = false;
            return null;
        }

        if (rowcount == 0) {
            return null;
        }

        return aOrderTab;
    }
    
    /*
     * Removes the article (purchase detail)
     **/
    public void removeArticle(int purchaseDetailId) throws SQLException {
        // Takes a single IN parameter and returns no cursor, so the openStatement bookkeeping is
        // not involved.
        SPObj spObj = new SPObj("pkg_ac_purchase_detail.do_remove");             
        spObj.setIn(purchaseDetailId);        
        dbConn.exesp(spObj);
    }

}
