/*
 * Stores, per account organisation, a visible/hidden flag for each of twelve borrower attributes,
 * using the pkg_ci_show_borr_attr stored procedures and CiBorrAttrCon to carry the values. insert
 * creates one row per attribute key and writes each returned row id back into the carrier. update
 * later uses those ids to rewrite only the flags. getAllBorrAttr rebuilds a carrier for an
 * organisation by matching each row's attr_id against the same key strings, and delete takes only
 * the organisation id. The carrier's ids therefore have to come from insert or getAllBorrAttr
 * before update is called; otherwise update passes null ids.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CiBorrAttr {

    /**
     * Key strings are written by insert and matched again in getAllBorrAttr's switch, so each must
     * equal the attr_id stored in the database. If a key differs, its rows fall to the default
     * branch and that attribute keeps the carrier's defaults: shown, null id.
     */
    private static final String SOC_SEC_NO = "SOC_SEC_NO";
    private static final String BORR_ORG = "BORR_ORG";
    private static final String BORR_LANGUAGE = "BORR_LANGUAGE";
    private static final String CARD_VALID_TO = "CARD_VALID_TO";
    private static final String BORR_GRP = "BORR_GRP";
    private static final String ACOUNT_VALID_TO = "ACOUNT_VALID_TO";
    private static final String UNIT_OR_SCHOOL = "UNIT_OR_SCHOOL";
    private static final String BORR_CLASS = "BORR_CLASS";
    private static final String BORR_EXTRA1 = "BORR_EXTRA1";
    private static final String BORR_EXTRA2 = "BORR_EXTRA2";
    private static final String BORR_SEX = "BORR_SEX";
    private static final String BORR_SPAR_NAVET = "BORR_SPAR_NAVET";

    /**
     * Supplied by the constructor and used for every procedure call in this class.
     */
    private DBConn dbConn = null;

    public CiBorrAttr(DBConn db) {
        dbConn = db;
    }

    /**
     * Makes one procedure call per attribute, all for the same getAccOrg() organisation, and
     * stores each returned id through the matching setter. If a call throws, the calls already
     * made stay done and later setters are not reached.
     */
    public void insert(CiBorrAttrCon ciBorrAttrCon) throws SQLException {
        ciBorrAttrCon.setSocSecNoAttrId(insert(ciBorrAttrCon.getAccOrg(), SOC_SEC_NO, ciBorrAttrCon.isSocSecNoBool()));
        
        ciBorrAttrCon.setBorrOrgAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_ORG, ciBorrAttrCon.isBorrOrgBool()));
        
        ciBorrAttrCon.setBorrLangAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_LANGUAGE, ciBorrAttrCon.isBorrLangBool()));
       
        ciBorrAttrCon.setBorrCardValidToAttrId(insert(ciBorrAttrCon.getAccOrg(), CARD_VALID_TO, ciBorrAttrCon.isBorrCardValidToBool()));
        
        ciBorrAttrCon.setBorrGrpAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_GRP, ciBorrAttrCon.isBorrGrpBool()));
        
        ciBorrAttrCon.setBorrAcctValidToAttrId(insert(ciBorrAttrCon.getAccOrg(), ACOUNT_VALID_TO, ciBorrAttrCon.isBorrAcctValidToBool()));
        
        ciBorrAttrCon.setBorrUnitSchoolAttrId(insert(ciBorrAttrCon.getAccOrg(), UNIT_OR_SCHOOL, ciBorrAttrCon.isBorrUnitSchoolBool()));
        
        ciBorrAttrCon.setBorrClassAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_CLASS, ciBorrAttrCon.isBorrClassBool()));
        
        ciBorrAttrCon.setBorrExtra1AttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_EXTRA1, ciBorrAttrCon.isBorrExtra1Bool()));
        
        ciBorrAttrCon.setBorrExtra2AttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_EXTRA2, ciBorrAttrCon.isBorrExtra2Bool()));
        
        ciBorrAttrCon.setBorrSexAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_SEX, ciBorrAttrCon.isBorrSexBool()));
        
        ciBorrAttrCon.setBorrSparNavetAttrId(insert(ciBorrAttrCon.getAccOrg(), BORR_SPAR_NAVET, ciBorrAttrCon.isBorrSparNavetBool()));

        
    }

    /**
     * Adds organisation id, key and show flag as inputs and registers the integer output "id".
     * That output is read from the same SPObj after execution and becomes the new row's id.
     */
    private Integer insert(Integer geOrgIdAccount, String attrStr, boolean show) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_show_borr_attr.do_insert");

        spObj.setIn(geOrgIdAccount);
        spObj.setIn(attrStr);
        spObj.setIn(show);
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        return spObj.getInt("id");

    }
    
    /**
     * Does nothing unless isHaveBeenChanged() is true, and it does not reset that flag. A carrier
     * just loaded by getAllBorrAttr has the flag false, so the caller must set it before calling
     * this.
     */
    public void update(CiBorrAttrCon ciBorrAttrCon) throws SQLException {
        if (ciBorrAttrCon.isHaveBeenChanged()) {
            update(ciBorrAttrCon.getSocSecNoAttrId(), ciBorrAttrCon.isSocSecNoBool());

            update(ciBorrAttrCon.getBorrOrgAttrId(), ciBorrAttrCon.isBorrOrgBool());

            update(ciBorrAttrCon.getBorrLangAttrId(), ciBorrAttrCon.isBorrLangBool());

            update(ciBorrAttrCon.getBorrCardValidToAttrId(), ciBorrAttrCon.isBorrCardValidToBool());

            update(ciBorrAttrCon.getBorrGrpAttrId(), ciBorrAttrCon.isBorrGrpBool());

            update(ciBorrAttrCon.getBorrAcctValidToAttrId(), ciBorrAttrCon.isBorrAcctValidToBool());

            update(ciBorrAttrCon.getBorrUnitSchoolAttrId(), ciBorrAttrCon.isBorrUnitSchoolBool());

            update(ciBorrAttrCon.getBorrClassAttrId(), ciBorrAttrCon.isBorrClassBool());

            update(ciBorrAttrCon.getBorrExtra1AttrId(), ciBorrAttrCon.isBorrExtra1Bool());

            update(ciBorrAttrCon.getBorrExtra2AttrId(), ciBorrAttrCon.isBorrExtra2Bool());

            update(ciBorrAttrCon.getBorrSexAttrId(), ciBorrAttrCon.isBorrSexBool());
            
            update(ciBorrAttrCon.getBorrSparNavetAttrId(), ciBorrAttrCon.isBorrSparNavetBool());

        }
    }

    /**
     * Addresses the row by its id alone; the organisation is not passed.
     */
    private void update(Integer attrId, boolean show) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_show_borr_attr.do_update");
        spObj.setIn(attrId);
        spObj.setIn(show);
        dbConn.exesp(spObj);
    }

    public void delete(Integer geOrgIdAccount) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_show_borr_attr.do_delete");
        spObj.setIn(geOrgIdAccount);
        dbConn.exesp(spObj);
    }

     /**
     * This method returns all ci_shows_borr_attr for GE_ORG
     *
     * @param geOrgIdAccount
     * @return CiBorrAttrCon
     * @exception java.sql.SQLException
     */
    public CiBorrAttrCon getAllBorrAttr (Integer geOrgIdAccount) throws SQLException{


        // Declared outside the try so the finally block can close it, including after a failure.
        ResultSet resset = null;
        try {

            SPObj spObj = new SPObj("pkg_ci_show_borr_attr.get_all_for_org");

            // The cursor is registered under this name before execution and fetched by the same
            // name afterwards, so the two strings must match.
            spObj.setCur("getAllBorrAttr");
            spObj.setIn(geOrgIdAccount);
            dbConn.execute_sp (spObj, false);
            resset = spObj.getCur("getAllBorrAttr");

            // A fresh carrier starts with every flag true, every id null and newBorrAttr true.
            // Attributes with no row keep these values.
            CiBorrAttrCon ciBorrAttrCon = new CiBorrAttrCon();
            ciBorrAttrCon.setAccOrg(geOrgIdAccount);

            while (resset.next()) {

                // Any returned row marks the carrier as not new. With zero rows, newBorrAttr stays
                // true, which shows that nothing is stored yet for this organisation.
                ciBorrAttrCon.setNewBorrAttr(false);

                Integer attriId = resset.getInt("ci_show_borr_attr_id");
                String attrib = resset.getString("attr_id");
                // A value of 1 gives true and any other value gives false. SQL NULL also gives
                // false, because JDBC getInt returns 0 for it.
                boolean show = resset.getInt("visible")==1;

                switch (attrib) {
                    case SOC_SEC_NO:
                        ciBorrAttrCon.setSocSecNoAttrId(attriId);
                        ciBorrAttrCon.setSocSecNoBool(show);
                        break;
                    case BORR_ORG:
                        ciBorrAttrCon.setBorrOrgAttrId(attriId);
                        ciBorrAttrCon.setBorrOrgBool(show);
                        break;
                    case BORR_LANGUAGE:
                        ciBorrAttrCon.setBorrLangAttrId(attriId);
                        ciBorrAttrCon.setBorrLangBool(show);
                        break;
                    case CARD_VALID_TO:
                        ciBorrAttrCon.setBorrCardValidToAttrId(attriId);
                        ciBorrAttrCon.setBorrCardValidToBool(show);
                        break;
                    case BORR_GRP:
                        ciBorrAttrCon.setBorrGrpAttrId(attriId);
                        ciBorrAttrCon.setBorrGrpBool(show);
                        break;
                    case ACOUNT_VALID_TO:
                        ciBorrAttrCon.setBorrAcctValidToAttrId(attriId);
                        ciBorrAttrCon.setBorrAcctValidToBool(show);
                        break;
                    case UNIT_OR_SCHOOL:
                        ciBorrAttrCon.setBorrUnitSchoolAttrId(attriId);
                        ciBorrAttrCon.setBorrUnitSchoolBool(show);
                        break;
                    case BORR_CLASS:
                        ciBorrAttrCon.setBorrClassAttrId(attriId);
                        ciBorrAttrCon.setBorrClassBool(show);
                        break;
                    case BORR_EXTRA1:
                        ciBorrAttrCon.setBorrExtra1AttrId(attriId);
                        ciBorrAttrCon.setBorrExtra1Bool(show);
                        break;
                    case BORR_EXTRA2:
                        ciBorrAttrCon.setBorrExtra2AttrId(attriId);
                        ciBorrAttrCon.setBorrExtra2Bool(show);
                        break;
                    case BORR_SEX:
                        ciBorrAttrCon.setBorrSexAttrId(attriId);
                        ciBorrAttrCon.setBorrSexBool(show);
                        break;
                    case BORR_SPAR_NAVET:
                        ciBorrAttrCon.setBorrSparNavetAttrId(attriId);
                        ciBorrAttrCon.setBorrSparNavetBool(show);
                        break;
                    // Unknown keys are skipped. If a key appears twice, the later row overwrites
                    // the earlier one's id and flag.
                    default:
                        break;
                }
            }

            return ciBorrAttrCon;
        }
        finally {
            // Close errors are swallowed so they cannot replace the returned carrier or an
            // exception already in flight. The connection's statements are then closed on every
            // path.
            if (resset != null) {
                try {resset.close();} catch (SQLException ignore) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
