/*
 * Read-only HTML pane that renders a list of FormatCon key and value pairs as a two-column table
 * in the catalogue font. setFont also adds a CSS body rule so the HTML text follows the component
 * font. getNoOfCh estimates how many characters fit across the current width.
 */
package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import se.obteza.humlan.database.sy.FormatCon;
import se.obteza.humlan.mainframe.GlobalParams;

public class BookitJEditorPane extends JEditorPane {

  private static final long serialVersionUID = 1L;

  public BookitJEditorPane() {
    super( new HTMLEditorKit().getContentType(), null );
    setBorder(null);
    setEditable(false);
    setBackground(new Color(GlobalParams.RECORD_COLOR));
    setContentType("text/html");

    Font font = BookitJFrame.catalogFontS;
    setFont(font);
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // HTML text is styled by the style sheet rather than the component font, so the font is copied
    // into a body rule. Each call adds another rule to the document's style sheet.
    String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                      "font-size: " + font.getSize() + "pt; }";
   if ((HTMLDocument)getDocument() != null) {
    ((HTMLDocument)getDocument()).getStyleSheet().addRule(bodyRule);
   }
  }
  
  
  public void convertAndSetText(List<FormatCon> fList){
   super.setText(listToHtml(fList));
  }
  
  /**
   * Assumes 7.5 pixels per character with a floor of 84. For example, a width of 900 gives 120,
   * while a width of 500 gives 66 and so returns 84.
   */
  public int getNoOfCh(){
    int MIN_WIDTH = 84;
    int width = this.getWidth();
    Double noOfChar = width / 7.5;
    int noOfCharInt = noOfChar.intValue();
    
    if(noOfCharInt < MIN_WIDTH)
      return MIN_WIDTH;
    else
      return noOfCharInt;
  }
  
  /**
   * Each entry becomes a table row: a non-wrapping, top-aligned key cell with 10 px of right
   * padding, followed by the value cell. A null key yields an empty key cell.
   */
  private String listToHtml(List<FormatCon> fList){
    StringBuilder builder = new StringBuilder();
    builder.append("<table cellspacing=\"0\" cellpadding=\"0\">");
    
    for ( FormatCon formatCon : fList ) {
        builder.append("<tr>"); 
        
        builder.append("<td nowrap valign=\"top\" style=\"padding:0px 10px 0px 0px\">");
        
        if(formatCon.getKey() != null){
          builder.append(formatCon.getKey());
        }
        builder.append("</td>");   
        
        // A key of exactly twelve spaces gives that row's value cell an extra 20 px of left
        // padding, indenting the value.
        if(formatCon.getKey() != null && formatCon.getKey().equals("            ")){
          builder.append("<td style=\"padding:0px 10px 0px 20px\">");
          builder.append(replaceSpace(formatCon.getValue()));
          builder.append("</td>"); 
        }
        else{
          builder.append("<td style=\"padding:0px 10px 0px 0px\">");
          builder.append(replaceSpace(formatCon.getValue()));
          builder.append("</td>"); 
        }
        
        builder.append("</tr>"); 
    }
    builder.append("</table>");
    return builder.toString();
  }
  
  /**
   * HTML collapses runs of spaces, so each pair becomes two non-breaking spaces; for example,
   * three spaces give &nbsp;&nbsp; plus one plain space. A null value throws.
   */
  private String replaceSpace(String inStr){
    return inStr.replace("  ", "&nbsp;&nbsp;");
  }

}
