/*
 * Holds a MARC-style field as a code plus a text split into "$"-prefixed subfields, and can also
 * carry any attached object. setText records the subfield codes for getDollar and the joined
 * subfield texts for getText, and getTotalText rebuilds the code and text as one string.
 */
package se.obteza.humlan.catalogue;

import java.util.StringTokenizer;

public class AuthControl {
    private StringBuilder _code = new StringBuilder();
    private StringBuilder _text = new StringBuilder();
    private StringBuilder _totaltext = new StringBuilder();
    private StringBuilder _dollar = new StringBuilder();
    private Object _object = new Object();

    public String getCode() {
        return _code.toString();
    }

    public String getText() {
        return _text.toString().trim();
    }

    public Object getObject() {
        return _object;
    }

    public String getDollar() {
        return _dollar.toString();
    }

    /**
     * Rebuilds the string on every call from the current code and the trimmed text, so the result
     * changes after setCode or setText.
     */
    public String getTotalText() {
        _totaltext.setLength(0);
        _totaltext.append("");
        _totaltext.append(getCode());
        _totaltext.append(getText());
        return _totaltext.toString();
    }

    public void setCode(String par_codeStr) {
        _code.setLength(0);
        _code.append("");
        _code.append(par_codeStr);
    }

    /**
     * The text is cleared before setDollar runs because setDollar only appends to it.
     */
    public void setText(String par_textStr) {
        _text.setLength(0);
        _text.append("");
        setDollar(par_textStr);
    }

    // Splits "$a...$b..." into the subfield codes (_dollar) and their joined texts (_text).
    private void setDollar(String par_textStr) {
        _dollar.setLength(0);
        _dollar.append("");
        if (par_textStr.indexOf("$") != -1) {

            StringTokenizer token = new StringTokenizer(par_textStr, "$");
            while (token.hasMoreTokens()) {
                String str = token.nextToken();
                // Each token's first character is its subfield code and the rest is its text; for
                // "$aSmith$bJohn" the codes become "$a$b" and the text becomes "Smith John".
                if (str.length() > 1) {
                    _text.append(str.substring(1, str.length()));
                    _dollar.append("$" +str.substring(0, 1));
                    // A space goes in only when another token follows, and getText trims any
                    // trailing space left when that token is a lone code.
                    if (token.hasMoreTokens()) {
                        _text.append(" ");
                    }
                } else {
                    _dollar.append("$" +str.substring(0, 1));
                }
            }

        } else {
            // Without any "$", the whole input is kept as the text and no codes are recorded.
            _text.append(par_textStr);
        }

    }


    public void setObject(Object o) {
        _object = o;
    }
}
