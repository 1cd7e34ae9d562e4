/*
 * Looks up address and name data for one personal number from the SPAR online SOAP service and
 * returns it as a BorrSparCon. doCallSparOnline opens a SOAPConnection and sends the message built
 * by createSOAPRequest to GlobalParams.SPAR_ONLINE_URL. handleSoapResponse then reads the child
 * elements of the "return" element into the BorrSparCon and throws when no such element exists.
 * Errors are logged and rethrown to the caller, and the connection is closed in every case. The
 * two public string helpers are separate from the SOAP call: addFirstNumbersInBirthDate puts two
 * leading digits before a number once removeBindings has stripped its hyphens.
 */
package se.obteza.humlan.circulation;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Responsible for getting address information from SPAR online through SOAP.
 */

public class SparOnline {
	
	/**
	 * The logger is keyed to CreateBorrowerFrame.class, so these log lines appear under that
	 * class's category.
	 */
	static Logger logger = Logger.getLogger(CreateBorrowerFrame.class);	

	public BorrSparCon doCallSparOnline (String pNr) throws Exception {
       SOAPConnection soapConnection=null;
       BorrSparCon bsc=null;
	   try {
	        SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
	        soapConnection = soapConnectionFactory.createConnection();
	        // The call blocks until the service answers; the request is built fresh for each
	        // lookup.
	        SOAPMessage soapResponse = soapConnection.call(createSOAPRequest(pNr), GlobalParams.SPAR_ONLINE_URL);
	        bsc = handleSoapResponse(soapResponse);
	   } catch (Exception e){
		   	// The exception is logged here and also rethrown, so the caller still sees the
		   	// failure, including the one thrown for a response with no return element.
		   	logger.error("Failed to make SOAP call to SPAR online", e);
	   		throw e;
	   } finally {
		   // Closing happens in finally, so the connection is released whether the call succeeded
		   // or failed.
		   if (soapConnection!=null) {
			    try {
					soapConnection.close();
				} catch (Exception e) {
				   	// A failure to close is only logged, so it cannot hide the result or the
				   	// original exception.
				   	logger.error("Failed to close SOAP connection to SPAR online", e);
				}
		   }
	   }
	   return bsc;
	}
	 
    /**
     * Creates a SOAP Request which should look like this:
     *    <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
          <soap:Envelope xmlns:soap="http://www.w3.org/2003/05/soap-envelope">
             <soap:Body>
                <spar:pnrSokTyp2>
                   <spar:pnr></spar:pnr>
                   <spar:header>
                      <spar:environment></spar:environment>
                      <spar:password></spar:password>
                      <spar:userId></spar:userId>
                   </spar:header>
                </spar:pnrSokTyp2>
             </soap:Body>
          </soap:Envelope>
     * @throws Exception 
     */
    private static SOAPMessage createSOAPRequest(String pNr) throws Exception {
    	
    	// The environment value sent in the request header is fixed; nothing passed to the method
    	// changes it.
    	String env="PROD";
        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        SOAPPart soapPart = soapMessage.getSOAPPart();
        
        // SOAP Envelope
        SOAPEnvelope envelope = soapPart.getEnvelope();
        // Declares the "spar" prefix, which the addChildElement calls below use for the request
        // element.
        envelope.addNamespaceDeclaration("spar", GlobalParams.SPAR_ONLINE_URI);
        
        // SOAP Body
        SOAPBody soapBody = envelope.getBody();
        SOAPElement soapBodyElem = soapBody.addChildElement("pnrSokTyp2", "spar");
        // The child elements added here get no prefix argument; only pnrSokTyp2 is given "spar"
        // explicitly.
        SOAPElement soapBodyElemPnr = soapBodyElem.addChildElement("pnr");
        soapBodyElemPnr.addTextNode(pNr);
        SOAPElement soapBodyHeader = soapBodyElem.addChildElement("header");
        SOAPElement soapBodyHeaderNode = soapBodyHeader.addChildElement("environment");
        soapBodyHeaderNode.addTextNode(env);
        soapBodyHeaderNode = soapBodyHeader.addChildElement("password");
        soapBodyHeaderNode.addTextNode(GlobalParams.SPAR_ONLINE_PASSWD);
        soapBodyHeaderNode = soapBodyHeader.addChildElement("userId");
        soapBodyHeaderNode.addTextNode(GlobalParams.SPAR_ONLINE_USER);

        MimeHeaders headers = soapMessage.getMimeHeaders();
        // Adds an empty SOAPAction MIME header to the request.
        headers.addHeader("SOAPAction", ""); 
        
        // saveChanges runs before writeTo, so the logged text matches the message that is sent.
        soapMessage.saveChanges();
        ByteArrayOutputStream logOut = new ByteArrayOutputStream();
        soapMessage.writeTo(logOut);
        // Keep the password out of the log
        String requestLog = logOut.toString();
        String passwd = GlobalParams.SPAR_ONLINE_PASSWD;
        if (passwd != null && passwd.length() > 0) {
        	// Every occurrence of the password text in the log string is replaced; an empty or
        	// null password skips the replace.
        	requestLog = requestLog.replace(passwd, "********");
        }
        logger.debug("Request SOAP Message: + "+requestLog);

        return soapMessage;
    }

    /**
     * Parse the SOAP Response and get all the address info in a borrSparCon.
     * @param soapResponse
     * @return a borrSparCon object
     * @throws Exception
     */
    private BorrSparCon handleSoapResponse(SOAPMessage soapResponse) throws Exception {
        BorrSparCon borrowerSparCon = null;

        ByteArrayOutputStream logOut = new ByteArrayOutputStream();
        soapResponse.writeTo(logOut);
        logger.debug("Response SOAP Message: " + logOut.toString());

        SOAPBody body = soapResponse.getSOAPBody();
        String firstName=null, middleName=null;

        // The soap-response-message structure is rather weird so we have to
        // loop over something to get to what we are looking for.
        Iterator<SOAPElement> list = (Iterator<SOAPElement>) (Iterator) body.getChildElements(new QName(GlobalParams.SPAR_ONLINE_URI, "pnrSokTyp2Response", "ns2"));
        while (list.hasNext()) {
            SOAPElement responseElement = list.next();
            Iterator<SOAPElement> returnList = (Iterator<SOAPElement>) (Iterator) responseElement.getChildElements();
            while (returnList.hasNext())   {
                SOAPElement returnElement = returnList.next();
                // The return object is found by its node name,
                // so we don't have to care about the "ns2" namespace here.
                if (returnElement.getNodeName().equals("return")) {
                    // A new object is made for each matching return element. firstName and
                    // middleName live outside the loop, so they keep values from any earlier
                    // return element.
                    borrowerSparCon = new BorrSparCon();
                    Iterator<SOAPElement> valueList = (Iterator<SOAPElement>) (Iterator) returnElement.getChildElements();
                    while (valueList.hasNext()) {
                        SOAPElement node = valueList.next();
                        // Each known child name fills one field; child names not listed here are
                        // skipped without error.
                        switch (node.getNodeName()) {
                        case "fNamn":
                        	firstName = node.getTextContent();
                            break;
                        case "mNamn":
                        	middleName = node.getTextContent();
                            break;
                        case "eNamn":
                        	borrowerSparCon.surNameStr = node.getTextContent();
                            break;
                        case "fbfCoadress":
                        	borrowerSparCon.careOfStr = node.getTextContent();
                            break;
                        case "fbfGatuadress":
                        	borrowerSparCon.streetAdrStr = node.getTextContent();
                            break;
                        case "fbfPostnr":
                        	borrowerSparCon.postCodeStr = node.getTextContent();
                            break;
                        case "fbfPostort":
                        	borrowerSparCon.cityStr = node.getTextContent();
                            break;
                        case "effDatum":
                        	if (node.getTextContent()!=null) {
		                    	// Expects eight digits in year, month, day order. If parsing
		                    	// fails, the error is only logged and effDate stays unset.
		                    	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		                    	try {
		                    		borrowerSparCon.effDate = format.parse(node.getTextContent());
		                    	} catch (Exception e) {
		                    		logger.debug("failed to convert effDate from '"+node.getTextContent()+"' to Date");
		                    	}
                        	}
                            break;
                        case "pnr":
                        	borrowerSparCon.soSecNrStr = node.getTextContent();
                        	// Leading characters are dropped until at most 10 remain; for example,
                        	// a 12-character value keeps its last 10 characters. A value of 10 or
                        	// fewer characters is kept unchanged.
                        	while (borrowerSparCon.soSecNrStr.length() > 10) {
                        		borrowerSparCon.soSecNrStr = borrowerSparCon.soSecNrStr.substring(1);
                        	}
                            break;
                        }
                    }
                }
            }
        }
        // If no return element was found --> throw Exception since something went wrong.
        if (borrowerSparCon==null) {
            logger.error("Failed to get info from SPAR online. Response was: "+logOut.toString());
            throw new Exception("Failed to get info from SPAR online.");
        }
        // The middle name is added to the first name with one space between them, or used alone
        // when no first name came back. For example, "A B" plus "C" gives "A B C".
        if (middleName!=null && middleName.length()>0) {
        	if (firstName == null) {
        		firstName = middleName;
        	} else {
        		firstName += " "+middleName;
        	}
        }

        // And finally set the name in the pojo
        if (firstName !=null) {
        	borrowerSparCon.nameStr = firstName;
        	// Splits on each single whitespace character, so "A B C" gives firstNameStr A,
        	// secondNameStr B and thirdNameStr C. Two spaces in a row would produce an empty part.
        	String[] firstNames = firstName.split("\\s");
        	for (int i=0;i<firstNames.length;i++) {
        		// Only the first five parts are stored; any further parts stay only in nameStr.
        		switch (i) {
        		case 0 : borrowerSparCon.firstNameStr = firstNames[i];break;
        		case 1 : borrowerSparCon.secondNameStr = firstNames[i];break;
        		case 2 : borrowerSparCon.thirdNameStr = firstNames[i];break;
        		case 3 : borrowerSparCon.fourthNameStr = firstNames[i];break;
        		case 4 : borrowerSparCon.fifthNameStr = firstNames[i];break;
        		}
        	}
        }
        return borrowerSparCon;
    }

    /**
     * Builds a number as two leading characters plus pnumber with its hyphens removed. For
     * example, birthdate "19xxxxxx" and pnumber "123456-7890" give "191234567890". pnumber must
     * not be null, or removeBindings throws NullPointerException.
     */
    public String addFirstNumbersInBirthDate(String pnumber, String birthdate) {
		StringBuilder pStrBuf = new StringBuilder ();

		if (birthdate != null) {
			try {
				// If birthdate is shorter than two characters, substring throws, the exception is
				// logged, and no prefix is added.
				String b = birthdate.substring(0, 2);
				pStrBuf.append(b.substring(0, 2) );	
			} catch (Exception e) {
				logger.debug(e);
			}
		}else {
			try {
				// With no birthdate, the first two characters of the current date's string form
				// are used instead; if that lookup throws SQLException, no prefix is added.
				String date = GlobalInfo.getDate().toString();
				pStrBuf.append(date.substring(0, 2) );
			} catch (SQLException sE) {
				logger.debug(sE);
			}
		}
		pStrBuf.append (removeBindings(pnumber));
		return pStrBuf.toString ();
	}
    
    /**
     * Removes every hyphen. For example, "12-34-5" appends "12", then "34", then "5", and returns
     * "12345". A string without a hyphen is returned as it is.
     */
    private String removeBindings(String s) {
		int startindex = 0;
		int nextindex = s.indexOf("-");
		//Vi b√∂rjar nu helt enkelt med att kolla ifall det finns ett bindestreck.
		//Finns inget sker inget.
		if (nextindex != -1) {
			StringBuilder sStrBuf = new StringBuilder();
			while (startindex != -1) {
				if (nextindex == -1) {
					sStrBuf.append(s.substring(startindex));
					startindex = -1;
				} else {
					sStrBuf.append(s.substring(startindex, nextindex));
					startindex = nextindex + 1;
				}
				// The next search starts just after the hyphen just handled. Once startindex is -1
				// the loop ends, so the value found on the last pass is never used.
				nextindex = s.indexOf("-", nextindex + 1);
			}
			return sStrBuf.toString();
		}
		return s;
	}
}
