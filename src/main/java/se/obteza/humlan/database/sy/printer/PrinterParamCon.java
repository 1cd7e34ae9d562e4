/*
 * Holds one saved printer setting: the printer type and user keys, the font and its size, the x
 * and y position, an escape sequence, the printer name, a default flag, the style, the
 * orientation, the sizes and a form id. PrinterParam fills it from stored-procedure OUT values.
 * For insert and update, it sends every getter back as an IN value in the same field order.
 * Integer fields can hold null and pass it on unchanged. fontStyle and orientation are int, so
 * they cannot hold null and always send a number.
 */
package se.obteza.humlan.database.sy.printer;

/**
 * This class is used for containing printer settings.
 *
 */
public class PrinterParamCon {
    private Integer printerTypeID;
    private String userID;
    private String font;
    private Integer fontSize;
    private Integer xpos;
    private Integer ypos;
    private String escSeq;
    private String printerName;
    /**
     * PrinterParam sets this to true only when the stored enable value equals 1. Null, 0 or any
     * other number leaves it false.
     */
    private boolean enableDefault = false;
    /**
     * Defaults to 0. PrinterParam calls the setter only for a non-null stored style, so a missing
     * style keeps this default.
     */
    private int fontStyle;
    /**
     * Defaults to 1 rather than 0. When the stored orientation is null, PrinterParam skips the
     * setter and 1 is what insert and update write back.
     */
    private int orientation = 1;
    /**
     * Read and written through getXSize and setXSize (getYSize and setYSize for y_size), not
     * accessors named after the field.
     */
    private Integer x_size;
    private Integer y_size;
    private Integer genericFormId;

    public Integer getPrinterTypeID() {
        return printerTypeID;
    }

    public void setPrinterTypeID(Integer printerTypeID) {
        this.printerTypeID = printerTypeID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getXpos() {
        return xpos;
    }

    public void setXpos(Integer xpos) {
        this.xpos = xpos;
    }

    public Integer getYpos() {
        return ypos;
    }

    public void setYpos(Integer ypos) {
        this.ypos = ypos;
    }

    public String getEscSeq() {
        return escSeq;
    }

    public void setEscSeq(String escSeq) {
        this.escSeq = escSeq;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public boolean isEnableDefault() {
        return enableDefault;
    }

    public void setEnableDefault(boolean enableDefault) {
        this.enableDefault = enableDefault;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Integer getXSize() {
        return x_size;
    }

    public void setXSize(Integer x_size) {
        this.x_size = x_size;
    }

    public Integer getYSize() {
        return y_size;
    }

    public void setYSize(Integer y_size) {
        this.y_size = y_size;
    }

    public Integer getGenericFormId() {
        return genericFormId;
    }

    public void setGenericFormId(Integer genericFormId) {
        this.genericFormId = genericFormId;
    }
}
