/*
 * Loads the full detail record of one booking. It calls the stored procedure
 * pkg_ca_booking.get_booking_detail through a DBConn supplied by the caller and copies every
 * returned value into a new BookingDetailsCon. Each call builds its own SPObj: the booking id goes
 * in as the single input, and twenty-nine named outputs are registered. The procedure then runs,
 * and each output is read back under the same name into the matching setter.
 */
package se.obteza.humlan.database.util;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class BookingDetailsDb {
	
	/**
	 * The connection used by every call on this instance; it is the only state the class holds and
	 * is set once in the constructor.
	 */
	private DBConn db	= null;
	
	public BookingDetailsDb(DBConn db) {
		this.db = db;
	}
	
	/**
	 * @param caBookingId
	 * @return object with results from get_booking_detail
	 * @throws SQLException
	 */
	public BookingDetailsCon getBookingDetails(int caBookingId) throws SQLException {
		
		// Created before the call but filled only after the procedure has run; if exesp throws,
		// the SQLException leaves the method and this object is dropped.
		BookingDetailsCon bookingDetailsCon = new BookingDetailsCon();
		
		SPObj spObj = new SPObj( "pkg_ca_booking.get_booking_detail" );
	    spObj.setCur( "getBookingDetail");

	    // IN
	    spObj.setIn( caBookingId );

	    // OUT
	    spObj.setOutint( "ci_borr_id" );
	    // Each output is declared with a typed method that must match the typed getter used to
	    // read it back below, for example global is declared with setOutbool and read with
	    // getbool.
	    spObj.setOutStr( "ci_borr_name" );
	    spObj.setOutStr( "ci_borr_cat_name" );
	    spObj.setOutbool( "global" );
	    spObj.setOutbool( "shelf_booking" );
	    spObj.setOutbool( "forced_booking" );
	    spObj.setOutStr( "title_info" );
	    spObj.setOutStr( "ca_copy_label" );
	    spObj.setOutint( "publish_no" );
	    spObj.setOutDate( "booking_datetime" );
	    spObj.setOutDate( "valid_from_datetime" );
	    spObj.setOutDate( "valid_to_datetime" );
	    spObj.setOutStr( "remark_on_booking" );
	    spObj.setOutStr( "ge_org_responsible_name" );
	    spObj.setOutStr( "created_at" );
	    spObj.setOutint( "get_at_ge_org_id" );
	    spObj.setOutDate( "caught_datetime" );
	    spObj.setOutStr( "caught_at" );
	    spObj.setOutStr( "caught_copy_label" );
	    spObj.setOutDate( "caught_expire_date" );
	    spObj.setOutint( "ca_catch_first_res_id" );
	    spObj.setOutint( "ca_serial_booking_id" );
	    // This output name has no ca_ prefix, unlike the setter it feeds; the read further down
	    // uses the same name, so the two must change together.
	    spObj.setOutStr( "serial_booking_order" );
	    spObj.setOutDate( "create_datetime" );
	    spObj.setOutStr( "sy_user_id_create" );
	    spObj.setOutDate( "modify_datetime" );
	    spObj.setOutStr( "sy_user_id_modify" );
	    spObj.setOutDate( "msg_send_date" );
	    spObj.setOutStr( "msg_form_name" );

		// Runs the procedure; every get call below depends on it having completed.
		db.exesp( spObj );
		
		// Each value is fetched by the exact name registered above; a name that differs by a
		// single character between the two places would not match the declared output.
		bookingDetailsCon.setCiBorrId( spObj.getint("ci_borr_id") );
		bookingDetailsCon.setCiBorrName( spObj.getStr("ci_borr_name") );
		bookingDetailsCon.setCiBorrCatName( spObj.getStr("ci_borr_cat_name") );
		bookingDetailsCon.setGlobal( spObj.getbool("global") );
		bookingDetailsCon.setShelfBooking( spObj.getbool("shelf_booking") );
		bookingDetailsCon.setForcedBooking( spObj.getbool("forced_booking") );
		bookingDetailsCon.setTitleInfo( spObj.getStr("title_info") );
		bookingDetailsCon.setCaCopyLabel( spObj.getStr("ca_copy_label") );
		bookingDetailsCon.setPublishNo( spObj.getint("publish_no") );
		bookingDetailsCon.setBookingDateTime( spObj.getDate("booking_datetime") );
		bookingDetailsCon.setValidFromDateTime( spObj.getDate("valid_from_datetime") );
		bookingDetailsCon.setValidToDateTime( spObj.getDate("valid_to_datetime") );
		bookingDetailsCon.setRemarkOnBooking( spObj.getStr("remark_on_booking") );
		bookingDetailsCon.setGeOrgResponsibleName( spObj.getStr("ge_org_responsible_name") );
		bookingDetailsCon.setCreatedAt( spObj.getStr("created_at") );
		bookingDetailsCon.setGetAtGeOrgId( spObj.getint("get_at_ge_org_id") );
		bookingDetailsCon.setCaughtDateTime( spObj.getDate("caught_datetime") );
		bookingDetailsCon.setCaughtAt( spObj.getStr("caught_at") );
		bookingDetailsCon.setCaughtCopyLabel( spObj.getStr("caught_copy_label") );
		bookingDetailsCon.setCaughtExpireDate( spObj.getDate("caught_expire_date") );
		bookingDetailsCon.setCaCatchFirstResId( spObj.getint("ca_catch_first_res_id") );
		bookingDetailsCon.setCaSerialBookingId( spObj.getint("ca_serial_booking_id") );
		bookingDetailsCon.setCaSerialBookingOrder( spObj.getStr("serial_booking_order") );
		bookingDetailsCon.setCreateDateTime( spObj.getDate("create_datetime") );
		bookingDetailsCon.setSyUserIdCreate( spObj.getStr("sy_user_id_create") );
		bookingDetailsCon.setModifyDateTime( spObj.getDate("modify_datetime") );
		bookingDetailsCon.setSyUserIdModify( spObj.getStr("sy_user_id_modify") );
		bookingDetailsCon.setMsgSendDate( spObj.getDate("msg_send_date") );
		bookingDetailsCon.setMsgFormName( spObj.getStr("msg_form_name") );
		

		// A new object is built on each call, so one lookup's result is never shared with
		// another's.
		return bookingDetailsCon;
	}
}
