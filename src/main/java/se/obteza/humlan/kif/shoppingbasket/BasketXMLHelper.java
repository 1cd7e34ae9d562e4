/*
 * Keeps one user's named shopping baskets as a DOM tree and stores it in a per-user XML file. The
 * constructor works out the file name from the logged-in user's id and then loads the file; if the
 * file cannot be read, it creates the directory and a file holding only an empty root. The add,
 * remove and retrieve methods find baskets and rows through XPath queries on the shared in-memory
 * document. These methods only change memory, so nothing reaches disk until saveXMLFile is called.
 * The file has a baskets root with basket elements that carry a name attribute; each basket holds
 * row elements, and each row holds five text child elements.
 */
package se.obteza.humlan.kif.shoppingbasket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Class that handles all io against XML file for basket.
 */
public class BasketXMLHelper {

    private static Logger logger = Logger.getLogger(BasketXMLHelper.class);

    private static final String XML_EXT = ".xml";

    private static final String BASKET = "_basket";

    private static final String ROOT_NAME ="baskets";
    
    private static String SEARCH_STR = "//baskets/basket[@name=";

    private static String NAME_SEARCH_STR = "//baskets/basket";

    private static String END_BRACKET = "]";

    private static String END_SEARCH_ALL_ROWS = "]/row";

    private DocumentBuilder documentBuilder = null;

    private String path;

    /**
     * The in-memory tree that every public method reads or changes; the constructor sets it and
     * saveXMLFile persists it.
     */
    private Document doc;

    private String xmlFileName;

    private XPath xpath = null;

    /**
     * Constructor
     * 
     * @param path
     *                Path to XML file direcotry.
     * 
     * @throws BasketException
     * @throws FileNotFoundException
     */
    public BasketXMLHelper(String path) throws BasketException,
    FileNotFoundException {

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory
        .newInstance();
        try {
            // With this feature on, any file containing a DOCTYPE fails to parse with a
            // SAXException. A parser that does not support the feature raises
            // ParserConfigurationException, which becomes a BasketException.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            this.documentBuilder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new BasketException(e.getMessage(), e);
        }
        this.xpath = XPathFactory.newInstance().newXPath();
        this.path = path;

        // Must come after path is assigned, because createOrLoadXML builds the file name from it.
        createOrLoadXML();
    }

    private void createOrLoadXML() throws BasketException,
    FileNotFoundException {

        SyUserCon user = null;
        try {
            user = GlobalInfo.getUserInfo();
        } catch (SQLException e) {
            throw new BasketException(e.getMessage(), e);
        }

        // Adds a separator only when path does not already end with one. For example, "/data" with
        // user "abc" gives "/data/abc_basket.xml", and "/data/" gives the same. An empty path
        // gives lastIndexOf -1 + 1 = 0, which equals the length, so the result is the relative
        // name "abc_basket.xml".
        if ((path.lastIndexOf(File.separatorChar) + 1) != path.length()) {
            xmlFileName = path + File.separator + user.useridStr + BASKET
            + XML_EXT;
        } else {
            xmlFileName = path + user.useridStr + BASKET + XML_EXT;
        }
        
        try {
            logger.debug("Parse xml file : " + xmlFileName);
            // A missing or unreadable file arrives here as an IOException, which is the path that
            // creates a new file.
            doc = parseXML(xmlFileName);
        } catch (IOException e) {
            File dir = new File(path);
            boolean okBool = dir.isDirectory();
            if (!okBool) {
                // mkdirs also creates missing parent directories. If that fails, the constructor
                // ends with FileNotFoundException.
                okBool = dir.mkdirs();
                if (!okBool) {
                    logger.debug("Could not create directory : " + path);
                    throw new FileNotFoundException(path);
                } 
            }
            // createXMLStructure writes the empty template to disk straight away, so a new user
            // has a file even before any save.
            doc = createXMLStructure();
        } catch (SAXException ex) {
            // A file that exists but cannot be parsed is reported rather than overwritten with a
            // template.
            throw new BasketException(ex.getMessage(), ex);
        }

    }

    /**
     * Builds an XPath string literal for the value, also when it contains
     * quote characters.
     */
    private static String toXPathLiteral(String value) {
        // Chooses the quoting XPath needs. With no single quote the value goes in single quotes;
        // with no double quote it goes in double quotes. When both appear, each single quote is
        // split out. For example, a'b"c becomes concat('a',"'",'b"c').
        String str = String.valueOf(value);
        if (str.indexOf('\'') < 0) {
            return "'" + str + "'";
        }
        if (str.indexOf('"') < 0) {
            return "\"" + str + "\"";
        }
        return "concat('" + str.replace("'", "',\"'\",'") + "')";
    }

    /**
     * Parses an XML document
     * 
     * @param xmlFile
     * 
     * @return Document
     * @throws SAXException
     * @throws IOException
     */
    public Document parseXML(String xmlFile) throws SAXException, IOException {
        Document doc = null;
        FileInputStream fis = new FileInputStream(xmlFile);

        doc = documentBuilder.parse(fis);

        return doc;
    }

    /**
     * Adds a new basket Element to XML document.
     * 
     * @param name
     *                Name of new basket
     * 
     * @return Element
     */
    public Element addNewBasket(String name) {
        // Appends at the end of the root without checking for an existing basket of the same name.
        // The XPath lookups always use the first match.
        Element rootElement = doc.getDocumentElement();
        Element el = (Element) rootElement.appendChild(doc
                .createElement("basket"));
        el.setAttribute("name", name);
        return el;
    }

    /**
     * Adds a new row basket to an XML node.
     * 
     * @param basketName
     *                Name of the basket
     * @param basketRow
     *                RowObject to add.
     * @throws BasketException
     */
    public void addNewBasketRow(String basketName, BasketRow basketRow)
    throws BasketException {
        Element el = null;
        Node node = null;
        try {
            // For the basket name Summer this evaluates //baskets/basket[@name='Summer'], which
            // gives the first matching basket or null.
            node = (Node) xpath.evaluate(SEARCH_STR + toXPathLiteral(basketName)
           + END_BRACKET, doc, XPathConstants.NODE);
            if (node == null) {
                el = addNewBasket(basketName);
                // Runs the query again so node refers to the basket element just added, and the
                // row code below serves both cases the same way.
                node = (Node) xpath.evaluate(SEARCH_STR + toXPathLiteral(basketName)
                        + END_BRACKET, doc, XPathConstants.NODE);
            }
        } catch (XPathExpressionException e) {
            throw new BasketException(e.getMessage(), e);
        }

        // New rows go after existing ones, so the row indexes used by removeBasketRow follow
        // insertion order.
        el = (Element) node.appendChild(doc.createElement("row"));

        // titleNbr
        Element titleNbrEl = (Element) el.appendChild(doc
                .createElement("titlenbr"));
        // Only these five fields are stored. isCopy, copyIdStr and readOrder are not written, so
        // they come back as defaults from retrieveBasketRows.
        Text titleNbrTxt = doc.createTextNode(basketRow.getTitelNbrStr());

        titleNbrEl.appendChild(titleNbrTxt);

        // Title
        Element titleEl = (Element) el.appendChild(doc.createElement("title"));
        Text titleTxt = doc.createTextNode(basketRow.getTitelStr());

        titleEl.appendChild(titleTxt);

        // Author
        Element authorEl = (Element) el
        .appendChild(doc.createElement("author"));
        Text authorTxt = doc.createTextNode(basketRow.getAuthorStr());

        authorEl.appendChild(authorTxt);

        // Purchase ID
        Element purchaseID = (Element) el.appendChild(doc
                .createElement("purchase_id"));
        Text purchaseIdTxt = doc.createTextNode(basketRow.getPurchaseIdStr());

        purchaseID.appendChild(purchaseIdTxt);

        // Catalog ID
        Element catalogID = (Element) el.appendChild(doc
                .createElement("catalog_id"));
        Text catalogIdTxt = doc.createTextNode(basketRow.getCatalogIdStr());

        catalogID.appendChild(catalogIdTxt);
    }

    /**
     * Removes a row in an XML document.
     * 
     * @param basketName
     *                Name of the basket.
     * @param row
     *                The row number to remove.
     * 
     * @throws BasketException
     */
    public void removeBasketRow(String basketName, int row)
    throws BasketException {
        NodeList nodelist = null;
        try {
            nodelist = (NodeList) xpath.evaluate(
                    SEARCH_STR + toXPathLiteral(basketName) + END_SEARCH_ALL_ROWS, doc,
                    XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new BasketException(e.getMessage(), e);
        }
        // row is a zero-based index into the basket's row elements in document order and must name
        // an existing row.
        Node nodeToDelete = nodelist.item(row);

        Node parentNode = nodeToDelete.getParentNode();
        parentNode.removeChild(nodeToDelete);
    }

    /**
     * Removes a basket from an XML document.
     * 
     * @param basketName
     *                Basket name.
     * @throws BasketException
     */
    public void removeBasket(String basketName) throws BasketException {
        Node node = null;
        try {
            node = (Node) xpath.evaluate(SEARCH_STR + toXPathLiteral(basketName) + END_BRACKET,
                    doc, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            throw new BasketException(e.getMessage(), e);
        }

        // The named basket must exist; the first match is removed together with all its rows.
        Node parentNode = node.getParentNode();
        parentNode.removeChild(node);
    }

    /**
     * Retrieves the basket names from an XML file.
     * 
     * @return A Vector with basket names
     */
    public Vector <String> retrieveAllBasketNames() {

        try {
            // Names are returned in document order, which is also the order the baskets were
            // added.
            NodeList rowList = (NodeList) xpath.evaluate(
                    NAME_SEARCH_STR, doc, XPathConstants.NODESET);
            if (rowList == null) {
                return null;
            }
            Vector<String > retVec = new Vector<String>(rowList.getLength());
            for (int i = 0; i < rowList.getLength(); i++) {
                Node node = rowList.item(i);
                NamedNodeMap map = node.getAttributes();
                Node nameNode = map.getNamedItem("name");
                // Each basket element is expected to carry a name attribute, as addNewBasket
                // always sets.
                retVec.add(nameNode.getNodeValue());
            }
            return retVec;
        } catch (XPathExpressionException e) {
                logger.error(e,e);
            return null;
        }
    }

    /**
     * Retrieves all the RowObjects from an XML file.
     * 
     * @param basketName
     *                Name of the basket.
     * @return A vector with BasketRows
     * @throws BasketException
     */
    public Vector<BasketRow> retrieveBasketRows(String basketName)
    throws BasketException {
        Vector<BasketRow > vec = new Vector<BasketRow>();
        try {
            NodeList rowList = (NodeList) xpath.evaluate(
                    SEARCH_STR + toXPathLiteral(basketName) + END_SEARCH_ALL_ROWS, doc,
                    XPathConstants.NODESET);

            // A basket that does not exist gives an empty node list and so an empty vector.
            for (int i = 0; i < rowList.getLength(); i++) {
                BasketRow basketRow = new BasketRow();
                Node node = rowList.item(i);

                Node selNode = (Node) xpath.evaluate("titlenbr", node,
                        XPathConstants.NODE);
                // A missing or empty element leaves the BasketRow default: null for title number,
                // title and author, and "" for purchase and catalog ids.
                if (selNode != null && selNode.hasChildNodes()) {
                    // Reads only the first child text node, which fits files written by
                    // writeXMLFile because normalize merges adjacent text nodes.
                    basketRow.setTitelNbrStr(selNode.getFirstChild().getNodeValue());
                }

                selNode = (Node) xpath
                        .evaluate("title", node, XPathConstants.NODE);
                if (selNode != null && selNode.hasChildNodes()) {
                    basketRow.setTitelStr(selNode.getFirstChild().getNodeValue());
                }

                selNode = (Node) xpath.evaluate("author", node,
                        XPathConstants.NODE);
                if (selNode != null && selNode.hasChildNodes()) {
                    basketRow.setAuthorStr(selNode.getFirstChild().getNodeValue());
                }

                selNode = (Node) xpath.evaluate("purchase_id", node,
                        XPathConstants.NODE);
                if (selNode != null && selNode.hasChildNodes()) {
                    basketRow.setPurchaseIdStr(selNode.getFirstChild().getNodeValue());
                }

                selNode = (Node) xpath.evaluate("catalog_id", node,
                        XPathConstants.NODE);
                if (selNode != null && selNode.hasChildNodes()) {
                    basketRow.setCatalogIdStr(selNode.getFirstChild().getNodeValue());
                }
                vec.add(basketRow);
            }

            return vec;
        } catch (XPathExpressionException e) {
            throw new BasketException(e.getMessage(), e);
        }
    }

    /**
     * Creates a template XML file.
     * 
     * @return A Document tree
     * @throws BasketException
     */
    public Document createXMLStructure() throws BasketException {

        logger.debug("Creating template xml file");

        Document doc = null;
        try {
            // The new tree holds only the baskets root. It is returned to the caller and is not
            // stored in the doc field here.
            doc = documentBuilder.newDocument();
            Element root = doc.createElement(ROOT_NAME);
            doc.appendChild(root);
            // Uses the current xmlFileName, so that field must be set first, and any existing file
            // at that name is replaced by the empty template.
            writeXMLFile(doc, xmlFileName);
            return doc;
        } catch (TransformerException e) {
            throw new BasketException(e.getMessage(), e);
        } catch (FileNotFoundException e) {
            throw new BasketException(e.getMessage(), e);
        }


    }

    /**
     * Saves the XMl file to disk
     * 
     * @throws BasketException
     */
    public void saveXMLFile() throws BasketException {
        try {
            // Writes the whole in-memory tree, replacing the file; this is the only way changes
            // made by the add and remove methods reach disk.
            writeXMLFile(doc, xmlFileName);
        } catch (TransformerException e) {
            throw new BasketException(e.getMessage(), e);
        } catch (FileNotFoundException e) {
            throw new BasketException(e.getMessage(), e);
        }

    }

    private static void writeXMLFile(Document doc, String fileName)
    throws TransformerConfigurationException, TransformerException,
    FileNotFoundException {

        logger.debug("Writing " + fileName + " to disk");

        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = tFactory.newTransformer();

        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Sets a one-space indent; this property key is read by the Apache-based transformer
        // bundled with the JDK, together with INDENT.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
        // Merges adjacent text nodes so each field element holds a single text child when read
        // back.
        doc.normalize();
        DOMSource source = new DOMSource(doc);

        // Opening the stream empties any existing file before the transform writes to it.
        FileOutputStream fileOut = new FileOutputStream(fileName);
        StreamResult result = new StreamResult(fileOut);

        transformer.transform(source, result);
    }

}
