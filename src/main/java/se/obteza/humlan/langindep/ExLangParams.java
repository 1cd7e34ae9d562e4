/*
 * Holds fixed Integer identifiers: one group names the kinds of form, and each later group numbers
 * the positions within one kind of form. Position numbers restart at 1 in every group, so the same
 * value appears in many groups, and a position is only meaningful together with the form constant
 * it belongs to. Every constant is created with new Integer, which makes a separate object each
 * time even for equal values, so callers must compare with equals or intValue rather than ==. The
 * class has no methods, and its fields are final references to immutable Integer objects, so the
 * shared state cannot be changed.
 */
package se.obteza.humlan.langindep;

/**
 * <p>
 * Title: ExLang Params
 * </p>
 * <p>
 * Description: Identifiers for external language. All may not be used.
 * </p>
 */
public class ExLangParams {

	/*
	 * Form constants
	 */

	public static final Integer FORM_ILL_ORDER = new Integer(1);
	/**
	 * Form identifiers are assigned explicitly, not in declaration order: FORM_ILL_REMINDER is 11
	 * though declared fourth. Checked one by one, the twelve form constants use each of 1 through
	 * 12 exactly once, so a new form kind would first be free at 13.
	 */
	public static final Integer FORM_ILL_RENEWAL = new Integer(2);
	public static final Integer FORM_ILL_CANCEL = new Integer(3);
	public static final Integer FORM_ILL_REMINDER = new Integer(11);
	public static final Integer FORM_KIF_ORDER = new Integer(4);
	public static final Integer FORM_PE_ORDER = new Integer(5);
	public static final Integer FORM_PE_COMPLAINT = new Integer(6);
	public static final Integer FORM_AC_REMINDER = new Integer(7);
	public static final Integer FORM_PE_REMINDER = new Integer(8);
	public static final Integer FORM_PE_CIRCLIST = new Integer(9);
	public static final Integer FORM_PE_ORDER_CANCEL = new Integer(10);
	public static final Integer FORM_KIF_CANCEL = new Integer(12);

	/*
	 * ILLOrder positions
	 */

	public static final Integer ILL_ORDER_HEADING = new Integer(1);
	/**
	 * ILL order positions run without gaps from HEADING at 1 to EDITION at 35.
	 */
	public static final Integer ILL_ORDER_TO = new Integer(2);
	public static final Integer ILL_ORDER_LAST_DATE = new Integer(3);
	public static final Integer ILL_ORDER_FROM = new Integer(4);
	public static final Integer ILL_ORDER_CONTACT = new Integer(5);
	public static final Integer ILL_ORDER_LENDER = new Integer(6);
	public static final Integer ILL_ORDER_AUTHOR = new Integer(7);
	public static final Integer ILL_ORDER_TITLE = new Integer(8);
	public static final Integer ILL_ORDER_SIGNUM = new Integer(9);
	public static final Integer ILL_ORDER_REL_YEAR = new Integer(10);
	public static final Integer ILL_ORDER_LANG = new Integer(11);
	public static final Integer ILL_ORDER_OBJ_CODE = new Integer(12);
	public static final Integer ILL_ORDER_MAG = new Integer(13);
	public static final Integer ILL_ORDER_VOL = new Integer(14);
	public static final Integer ILL_ORDER_PAGES = new Integer(15);
	public static final Integer ILL_ORDER_PHONE = new Integer(16);
	public static final Integer ILL_ORDER_FAX = new Integer(17);
	public static final Integer ILL_ORDER_REF = new Integer(18);
	/**
	 * The fifteen text slots take 19 through 33, so TXTn equals 18 plus n; for example TXT07 is
	 * 25. A sixteenth slot cannot take 34, which PLACE already holds.
	 */
	public static final Integer ILL_ORDER_TXT01 = new Integer(19);
	public static final Integer ILL_ORDER_TXT02 = new Integer(20);
	public static final Integer ILL_ORDER_TXT03 = new Integer(21);
	public static final Integer ILL_ORDER_TXT04 = new Integer(22);
	public static final Integer ILL_ORDER_TXT05 = new Integer(23);
	public static final Integer ILL_ORDER_TXT06 = new Integer(24);
	public static final Integer ILL_ORDER_TXT07 = new Integer(25);
	public static final Integer ILL_ORDER_TXT08 = new Integer(26);
	public static final Integer ILL_ORDER_TXT09 = new Integer(27);
	public static final Integer ILL_ORDER_TXT10 = new Integer(28);
	public static final Integer ILL_ORDER_TXT11 = new Integer(29);
	public static final Integer ILL_ORDER_TXT12 = new Integer(30);
	public static final Integer ILL_ORDER_TXT13 = new Integer(31);
	public static final Integer ILL_ORDER_TXT14 = new Integer(32);
	public static final Integer ILL_ORDER_TXT15 = new Integer(33);
	/**
	 * PLACE and EDITION come after the text slots here, at 34 and 35, but sit at 19 and 20 in the
	 * ILL reminder group.
	 */
	public static final Integer ILL_ORDER_PLACE = new Integer(34);
	public static final Integer ILL_ORDER_EDITION = new Integer(35);

	/*
	 * ILLRenewal positions
	 */
	public static final Integer ILL_RENEWAL_HEADING = new Integer(1);
	/**
	 * Renewal positions run from 1 to 14 without gaps. FROM is 2 and TO is 4 here, the reverse of
	 * the ILL order group where TO is 2 and FROM is 4, so equal names do not imply equal numbers
	 * across forms.
	 */
	public static final Integer ILL_RENEWAL_FROM = new Integer(2);
	public static final Integer ILL_RENEWAL_CONTACT = new Integer(3);
	public static final Integer ILL_RENEWAL_TO = new Integer(4);
	public static final Integer ILL_RENEWAL_AUTHOR = new Integer(5);
	public static final Integer ILL_RENEWAL_TITLE = new Integer(6);
	public static final Integer ILL_RENEWAL_SIGNUM = new Integer(7);
	public static final Integer ILL_RENEWAL_REL_YEAR = new Integer(8);
	public static final Integer ILL_RENEWAL_VOL = new Integer(9);
	public static final Integer ILL_RENEWAL_LANG = new Integer(10);
	public static final Integer ILL_RENEWAL_OBJ_CODE = new Integer(11);
	public static final Integer ILL_RENEWAL_LABEL_NO = new Integer(12);
	public static final Integer ILL_RENEWAL_RET_DATE = new Integer(13);
	public static final Integer ILL_RENEWAL_NEW_RET_DATE = new Integer(14);

	/*
	 * ILLCancel positions
	 */

	public static final Integer ILL_CANCEL_HEADING = new Integer(1);
	/**
	 * Cancel positions are the six values 1 through 6; TEL is named here, while the ILL order
	 * group uses PHONE at 16.
	 */
	public static final Integer ILL_CANCEL_FROM = new Integer(2);
	public static final Integer ILL_CANCEL_CONTACT = new Integer(3);
	public static final Integer ILL_CANCEL_TO = new Integer(4);
	public static final Integer ILL_CANCEL_TEL = new Integer(5);
	public static final Integer ILL_CANCEL_FAX = new Integer(6);

	/*
	 * KIFOrder positions
	 */
	public static final Integer KIF_ORDER_HEADING = new Integer(1);
	/**
	 * KIF order positions run from 1 to 15 without gaps; the invoice address comes before the
	 * delivery address, at 2 and 3.
	 */
	public static final Integer KIF_ORDER_INVOICE_ADDRESS = new Integer(2);
	public static final Integer KIF_ORDER_DELIVERY_ADDRESS = new Integer(3);
	public static final Integer KIF_ORDER_CUSTOMER_NO = new Integer(4);
	public static final Integer KIF_ORDER_CONTACT = new Integer(5);
	public static final Integer KIF_ORDER_TEL = new Integer(6);
	public static final Integer KIF_ORDER_FAX = new Integer(7);
	public static final Integer KIF_ORDER_EMAIL = new Integer(8);
	public static final Integer KIF_ORDER_ARTICLE_NO = new Integer(9);
	public static final Integer KIF_ORDER_NO_OF = new Integer(10);
	public static final Integer KIF_ORDER_AUTHOR_TITLE = new Integer(11);
	public static final Integer KIF_ORDER_PRICE = new Integer(12);
	public static final Integer KIF_ORDER_TOTAL = new Integer(13);
	public static final Integer KIF_ORDER_ORDER_NO = new Integer(14);
	public static final Integer KIF_ORDER_ISBN = new Integer(15);

	/*
	 * PEOrder positions
	 */

	public static final Integer PE_ORDER_HEADING = new Integer(1);
	/**
	 * PE order positions run from 1 to 19 without gaps. CUSTOMER_NO is 2 here but 4 in the KIF
	 * order group, and the address pair moves to 3 and 4.
	 */
	public static final Integer PE_ORDER_CUSTOMER_NO = new Integer(2);
	public static final Integer PE_ORDER_INVOICE_ADDRESS = new Integer(3);
	public static final Integer PE_ORDER_DELIVERY_ADDRESS = new Integer(4);
	public static final Integer PE_ORDER_CONTACT = new Integer(5);
	public static final Integer PE_ORDER_TEL = new Integer(6);
	public static final Integer PE_ORDER_FAX = new Integer(7);
	public static final Integer PE_ORDER_EMAIL = new Integer(8);
	public static final Integer PE_ORDER_TITLE = new Integer(9);
	public static final Integer PE_ORDER_PLACE = new Integer(10);
	public static final Integer PE_ORDER_PUBLISHER = new Integer(11);
	public static final Integer PE_ORDER_ISSN = new Integer(12);
	public static final Integer PE_ORDER_NOTE = new Integer(13);
	public static final Integer PE_ORDER_FROM = new Integer(14);
	public static final Integer PE_ORDER_TO = new Integer(15);
	/**
	 * TEXT1 and TEXT2 are 16 and 17, unrelated to the ILL order text slots that start at 19.
	 */
	public static final Integer PE_ORDER_TEXT1 = new Integer(16);
	public static final Integer PE_ORDER_TEXT2 = new Integer(17);
	public static final Integer PE_ORDER_TITLENO = new Integer(18);
	public static final Integer PE_ORDER_ARTNO = new Integer(19);

	/*
	 * PEComplaint positions
	 */

	public static final Integer PE_COMPLAINT_HEADING = new Integer(1);
	/**
	 * Complaint positions take 1 through 9 and then ORDERNO at 14, so 10 through 13 are not
	 * assigned in this group. The group has ten constants but a highest value of 14, so anything
	 * sized by count rather than by largest value would not reach ORDERNO.
	 */
	public static final Integer PE_COMPLAINT_NO = new Integer(2);
	public static final Integer PE_COMPLAINT_ARTICLE_NO = new Integer(3);
	public static final Integer PE_COMPLAINT_YOURS_SINCERELY = new Integer(4);
	public static final Integer PE_COMPLAINT_TEL = new Integer(5);
	public static final Integer PE_COMPLAINT_FAX = new Integer(6);
	public static final Integer PE_COMPLAINT_EMAIL = new Integer(7);
	public static final Integer PE_COMPLAINT_CUSTOMER_NO = new Integer(8);
	public static final Integer PE_COMPLAINT_ADDRESS = new Integer(9);
	/**
	 * ORDERNO shares the value 14 with ORDERNR in the PE reminder group.
	 */
	public static final Integer PE_COMPLAINT_ORDERNO = new Integer(14);

	/*
	 * ACountReminder positions
	 */

	public static final Integer AC_REMINDER_HEADING = new Integer(1);
	/**
	 * Reminder positions for this form run from 1 to 14 without gaps; delivery address is 8 and
	 * invoice address 9, the reverse of the KIF order order.
	 */
	public static final Integer AC_REMINDER_NO = new Integer(2);
	public static final Integer AC_REMINDER_YOURS_SINCERELY = new Integer(3);
	public static final Integer AC_REMINDER_TEL = new Integer(4);
	public static final Integer AC_REMINDER_FAX = new Integer(5);
	public static final Integer AC_REMINDER_EMAIL = new Integer(6);
	public static final Integer AC_REMINDER_CUSTOMER_NO = new Integer(7);
	public static final Integer AC_REMINDER_DEL_ADDRESS = new Integer(8);
	public static final Integer AC_REMINDER_INV_ADDRESS = new Integer(9);
	public static final Integer AC_REMINDER_ARTICLE_NO = new Integer(10);
	public static final Integer AC_REMINDER_TITLE = new Integer(11);
	public static final Integer AC_REMINDER_ORDER_NO = new Integer(12);
	public static final Integer AC_REMINDER_EST_DEL_DATE = new Integer(13);
	/**
	 * COUNT closes the group at 14, the same value the complaint and PE reminder groups give to
	 * their order number.
	 */
	public static final Integer AC_REMINDER_COUNT = new Integer(14);

	/*
	 * PEReminder positions
	 */

	public static final Integer PE_REMINDER_HEADING = new Integer(1);
	/**
	 * PE reminder positions take 1 through 11 and then ORDERNR at 14, leaving 12 and 13
	 * unassigned; the group has twelve constants but needs room up to 14.
	 */
	public static final Integer PE_REMINDER_NO = new Integer(2);
	public static final Integer PE_REMINDER_TITLE = new Integer(3);
	public static final Integer PE_REMINDER_RELEASE = new Integer(4);
	public static final Integer PE_REMINDER_ARTICLE_NO = new Integer(5);
	public static final Integer PE_REMINDER_CUSTOMER_NO = new Integer(6);
	public static final Integer PE_REMINDER_DEL_ADDRESS = new Integer(7);
	public static final Integer PE_REMINDER_YOURS_SINCERELY = new Integer(8);
	public static final Integer PE_REMINDER_TEL = new Integer(9);
	public static final Integer PE_REMINDER_FAX = new Integer(10);
	public static final Integer PE_REMINDER_EMAIL = new Integer(11);
	/**
	 * With ORDERNR at 14, a position added to this group could take 12 or 13 without renumbering.
	 */
	public static final Integer PE_REMINDER_ORDERNR = new Integer(14);

	/*
	 * ILLReminder positions
	 */
	public static final Integer ILL_REMINDER_HEADING = new Integer(1);
	/**
	 * ILL reminder positions run from 1 to 20 without gaps. HEADING, TO, LAST_DATE and FROM match
	 * the ILL order numbers 1 to 4, and AUTHOR through PAGES match 7 to 15 there, even where the
	 * names differ, as with PUBL_YEAR and REL_YEAR at 10.
	 */
	public static final Integer ILL_REMINDER_TO = new Integer(2);
	public static final Integer ILL_REMINDER_LAST_DATE = new Integer(3);
	public static final Integer ILL_REMINDER_FROM = new Integer(4);
	/**
	 * REFERENCE at 5 and BORR at 6 take the numbers that CONTACT and LENDER hold in the ILL order
	 * group.
	 */
	public static final Integer ILL_REMINDER_REFERENCE = new Integer(5);
	public static final Integer ILL_REMINDER_BORR = new Integer(6);
	public static final Integer ILL_REMINDER_AUTHOR = new Integer(7);
	public static final Integer ILL_REMINDER_TITLE = new Integer(8);
	public static final Integer ILL_REMINDER_SIGNUM = new Integer(9);
	public static final Integer ILL_REMINDER_PUBL_YEAR = new Integer(10);
	public static final Integer ILL_REMINDER_LANGUAGE = new Integer(11);
	public static final Integer ILL_REMINDER_OBJ_CODE = new Integer(12);
	public static final Integer ILL_REMINDER_MAG = new Integer(13);
	public static final Integer ILL_REMINDER_VOL = new Integer(14);
	public static final Integer ILL_REMINDER_PAGES = new Integer(15);
	/**
	 * TEL and FAX are 16 and 17, the same numbers as PHONE and FAX in the ILL order group.
	 */
	public static final Integer ILL_REMINDER_TEL = new Integer(16);
	public static final Integer ILL_REMINDER_FAX = new Integer(17);
	public static final Integer ILL_REMINDER_REFERRAL = new Integer(18);
	/**
	 * PLACE and EDITION are 19 and 20 here, while the ILL order group gives them 34 and 35 and
	 * uses 19 and 20 for text slots.
	 */
	public static final Integer ILL_REMINDER_PLACE = new Integer(19);
	public static final Integer ILL_REMINDER_EDITION = new Integer(20);
}
