/*
 * Converts java.util.Date values to XMLGregorianCalendar, either as a date only or as a date-time,
 * with no timezone in either case. It also maps a ParameterType to the Java value in its typed
 * field, chosen by its Oracle type code. A null date gives null. A failure to create the
 * DatatypeFactory is logged, and the method then returns null.
 */
package com.sollalio.bookit.connect.common.utils;

import com.sollalio.bookit.connect.common.generated.ParameterType;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.jdbc.OracleTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ConnectUtil
 */
public class ConnectUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConnectUtil.class);

	/**
	 * Gets the xML gregorian calendar from Date.
	 *
	 * @param date
	 *            the date
	 * @return the xML gregorian calendar
	 */
	public static XMLGregorianCalendar getXMLGregorianCalendarDate(Date date){
		XMLGregorianCalendar result = null;
		try {
			
			// The null check runs before any DatatypeFactory is created, so a null date costs
			// nothing and returns null.
			if(date == null){
				return result;
			}
	
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			result = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
			// Clearing the timezone drops the offset from the XML form and keeps the local fields
			// taken from the default-zone GregorianCalendar.
			result.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
			// Setting hour, minute and second to undefined leaves only year, month and day, so the
			// value serializes as a date.
			result.setTime(DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED, DatatypeConstants.FIELD_UNDEFINED);
		} catch (DatatypeConfigurationException e) {
			LOGGER.error("Failed to convert Date to XMLGregorianCalendar.", e);
		}
		return result;
	}
	
	/**
	 * Same as getXMLGregorianCalendarDate, except that the time fields are kept and only the zone
	 * offset is dropped.
	 */
	public static XMLGregorianCalendar getXMLGregorianCalendarDateTime(Date date){
		XMLGregorianCalendar result = null;
		try {
			
			if(date == null){
				return result;
			}
	
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			result = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
			result.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
		} catch (DatatypeConfigurationException e) {
			LOGGER.error("Failed to convert Date to XMLGregorianCalendar.", e);
		}
		return result;
	}
	
	/**
	 * Returns null when the type is null or is not one of the listed cases.
	 */
	public static Object getValueByType(ParameterType parameterType){
		// getType returns a reference, so this check keeps a null type out of the switch, where
		// unboxing it would throw.
		if(parameterType.getType() != null){
		switch (parameterType.getType()) {
		case OracleTypes.VARCHAR: 
			return  parameterType.getString();
			
		case OracleTypes.DOUBLE: 
			return  parameterType.getDouble();
			
		case OracleTypes.INTEGER: 
			return parameterType.getInt();
			
		case OracleTypes.BLOB: 
			return parameterType.getBlob();
			
		case OracleTypes.BIGINT: 
			return  parameterType.getLong();
		
		case OracleTypes.DATE: 
			return parameterType.getDateTime();
		
		case OracleTypes.TIMESTAMP: 
			// Unlike DATE, TIMESTAMP returns the result of getTime on the stored date-time rather
			// than the date-time object itself.
			return parameterType.getDateTime().getTime();
			
		case OracleTypes.LONGVARCHAR: 
			return  parameterType.getString();
			
		case OracleTypes.BOOLEAN: 
			return parameterType.isBoolean();
		
		}
		}
		return null;
	}
}
