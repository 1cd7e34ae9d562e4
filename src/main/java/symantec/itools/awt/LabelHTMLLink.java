/*
 * Exposes LabelButton's link URL as a URL property: setURL stores it through setLinkURL and caches
 * it in url, while getURL reads the superclass value.
 */
package symantec.itools.awt;

import java.beans.PropertyVetoException;
import java.net.URL;

public class LabelHTMLLink
    extends LabelButton
{
    protected URL url;

    public LabelHTMLLink() {}

    public void setURL(URL u)
        throws PropertyVetoException
    {
        super.setLinkURL(u);
        url = getLinkURL();
    }

    public URL getURL()
    {
        return super.getLinkURL();
    }
}
