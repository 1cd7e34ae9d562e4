package se.obteza.humlan.database.ca;

import java.util.Date;
import java.util.Vector;

/**
 Container för information om en label.
 */

public class CaCopyLabelCon {
    /**
     * Integer so that a label without a copy can carry no id.
     */
    private Integer caCopyId; // Om labeln har koppling till ett exemplar (A-label)
    private int caCatalogId;  // Om labeln har koppling till ett katoslogkord (E-label)
    private String mainEntryStr;
    private int flagint;      // Om labeln har benämningen fTillstand.
    private int orderint;     // Om labeln har flera benämningar (A-label), vilket A det här är.
    private int labelTypeint; // Typen på labeln (A, B, C osv)
    /**
     * Filled only by getInfo; otherwise it stays null until set.
     */
    private Vector<String> labelVec; // En vector med alla labels som komponerar en labelsträng
    private Integer idTypeint;
    /**
     * Stays null unless a caller sets it.
     */
    private Date tempLocValidTo;
    private String titleInfo;

    public CaCopyLabelCon() {}
    
    public Integer getCaCopyId() { return caCopyId; }
    public void setCaCopyId( Integer caCopyId ) { this.caCopyId = caCopyId; }
    
    public int getCaCatalogId() { return caCatalogId; }
    public void setCaCatalogId( int caCatalogId ) { this.caCatalogId = caCatalogId; }
    
    public String getMainEntryStr() { return mainEntryStr; }
    public void setMainEntryStr( String mainEntryStr ) { this.mainEntryStr = mainEntryStr; }
    
    public int getFlagint() { return flagint; }
    public void setFlagint( int flagint ) { this.flagint = flagint; } 
    
    public int getOrderint() { return orderint; }
    public void setOrderint( int orderint ) { this.orderint = orderint; } 
    
    public int getLabelTypeint() { return labelTypeint; }
    public void setLabelTypeint( int labelTypeint ) { this.labelTypeint = labelTypeint; } 
    
    public Vector<String> getLabelVec() { return labelVec; }
    public void setLabelVec( Vector<String> labelVec ) { this.labelVec = labelVec; }
    
    public Integer getIdTypeint() { return idTypeint; }
    public void setIdTypeint (Integer idTypeint) { this.idTypeint = idTypeint; }
     
    public Date getTempLocValidTo() { return tempLocValidTo; }
    public void setTempLocValidTo( Date tempLocValidTo ) { this.tempLocValidTo = tempLocValidTo; } 
    
    public String getTitleInfo() { return titleInfo; }
    public void setTitleInfo( String titleInfo ) { this.titleInfo = titleInfo; }
     
} // End of class CaCopyLabelCon
