package com.sollalio.bookit.shared.auth;

import com.sollalio.bookit.shared.InvalidConfigurationException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Looks words up in the authority suppliers configured for a field. Each configuration is a url
 * and an XML filter (an XPath expression): the word, URL-encoded, is appended to the url, and the
 * text of every node the filter selects in the XML answer is one authority term. For example the
 * url "http://host/auth?q=" with the filter "//term" asks "http://host/auth?q=Stockholm" and
 * gives the text of each term element.
 */
public class Keyword {
	/**
	 * Paired by index: urlList entry i is always queried with searchPathList entry i.
	 */
	private List<String> urlList = new ArrayList<String>();
	private List<XPathExpression> searchPathList = new ArrayList<XPathExpression>();

	public Keyword(String url, String searchPath) throws InvalidConfigurationException {
		addConfiguration(url, searchPath);
	}

	/**
	 * Adds one more supplier; list and verify ask every supplier in the order added.
	 */
	public void addConfiguration(String url, String searchPath) throws InvalidConfigurationException {
		try {
			// The URL is built only to check its syntax; nothing is fetched until list is called.
			new URL(url);
		} catch (MalformedURLException e) {
			throw new InvalidConfigurationException("Invalid url: " + url, e);
		}
		try {
			// The filter is compiled and added before the url, so a bad filter throws before the
			// url is stored; a bad url throws before either is stored, and the lists stay the same
			// length.
			searchPathList.add(XPathFactory.newInstance().newXPath().compile(searchPath));
		} catch (XPathExpressionException e) {
			throw new InvalidConfigurationException("Invalid XML filter: " + searchPath, e);
		}
		urlList.add(url);
	}

	/**
	 * The authority terms the suppliers give for a word, each term once, in the order found.
	 */
	public List<String> list(String word) throws InvalidConfigurationException {
		List<String> termList = new ArrayList<String>();
		for (int i = 0; i < urlList.size(); i++) {
			// URLEncoder writes a space as '+', so "New York" becomes "New+York". The word is sent
			// untrimmed.
			String query = urlList.get(i) + URLEncoder.encode(word, StandardCharsets.UTF_8);
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Secure processing plus disabled external entities, external DTDs and XInclude
				// stop the supplier's XML from pulling in other files or urls.
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setXIncludeAware(false);
				Document doc = factory.newDocumentBuilder().parse(query);
				NodeList nodes = (NodeList) searchPathList.get(i).evaluate(doc, XPathConstants.NODESET);
				for (int n = 0; n < nodes.getLength(); n++) {
					String term = nodes.item(n).getTextContent().trim();
					// Duplicates are exact, case-sensitive matches, so "Oslo" and "oslo" are both
					// kept.
					if (!termList.contains(term)) {
						termList.add(term);
					}
				}
			} catch (IOException | SAXException | ParserConfigurationException | XPathExpressionException e) {
				// One failing supplier ends the whole lookup, and the terms already gathered from
				// earlier suppliers are dropped.
				throw new InvalidConfigurationException("No authority terms from " + query, e);
			}
		}
		return termList;
	}

	/**
	 * True when a supplier knows the word as a term, whatever its case.
	 */
	public boolean verify(String word) throws InvalidConfigurationException {
		for (String term : list(word)) {
			// Only this comparison trims the word; the query used the word as given.
			if (term.equalsIgnoreCase(word.trim())) {
				return true;
			}
		}
		return false;
	}
}
