package com.sollalio.bookit.connect.common.utils;

import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts between Date and the xs:dateTime / xs:date text of the generated classes. Dates are
 * written without a timezone, so both sides read them as local time.
 */
public class XSDateTimeCustomBinder {

	private static final Logger LOGGER = LoggerFactory.getLogger(XSDateTimeCustomBinder.class);

	/**
	 * Reads xs:dateTime or xs:date text, for example 2011-03-01T12:30:00 or 2011-03-01.
	 */
	public static Date unmarshal(String str){
		if(str == null){
			return null;
		}
		try {
			// Text that is not a valid xs:dateTime or xs:date throws IllegalArgumentException,
			// which this method does not catch.
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(str.trim()).toGregorianCalendar().getTime();
		} catch (DatatypeConfigurationException e) {
			// A missing DatatypeFactory is only logged, and the caller gets null, the same as for
			// null input.
			LOGGER.error("Failed to convert XMLGregorianCalendar to Date.", e);
		}
		return null;
	}

	/**
	 * Writes date and time, for example 2011-03-01T12:30:00.000.
	 */
	public static String marshalDateTime(Date date){
		if(date == null){
			return null;
		}
		return ConnectUtil.getXMLGregorianCalendarDateTime(date).toXMLFormat();
	}

	/**
	 * Writes the date part only, for example 2011-03-01.
	 */
	public static String marshalDate(Date date){
		if(date == null){
			return null;
		}
		return ConnectUtil.getXMLGregorianCalendarDate(date).toXMLFormat();
	}
}
