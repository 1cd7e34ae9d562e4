/*
 * Holds a key/value pair of strings and joins a list of pairs into text, one line per pair. The
 * static toString appends key then value to one shared StringBuilder, and endCharCheck inspects
 * that builder so a value can merge with the key before it.
 */
package se.obteza.humlan.database.sy;

import java.util.List;

public class FormatCon {
    
    protected String key, value;
    
    public FormatCon(String key, String value) {
        this.key =  key;
        this.value =  value;
    }

    public FormatCon() {
    }

    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    
    public static String toString(List<FormatCon> formatList){
        StringBuilder sb = new StringBuilder();
        // A null key or value is simply skipped, so a pair with both null still adds an empty
        // line; key "a=" with value "=1" gives "a=1\n".
        for(FormatCon formatCon : formatList){
            if(formatCon.getKey() != null){
                sb.append(formatCon.getKey());
            }
            if(formatCon.getValue() != null){
                sb.append(endCharCheck(formatCon.getValue(),sb));
            }
            sb.append('\n');
        }
        return sb.toString();
    }
    
    // Drops the first character of in_data if it repeats the last character already in the buffer.
    private static String endCharCheck(String in_data, StringBuilder sBuffer) {
        
        // Empty input on either side is returned as is, before charAt could fail.
        if (!(sBuffer.length() > 0 && in_data.length() > 0)) {
            return in_data;
        }
        
        if (sBuffer.charAt(sBuffer.length() - 1) == in_data.charAt(0)) {
            return in_data.substring(1);
        } else {
            return in_data;
        }
    }

}
