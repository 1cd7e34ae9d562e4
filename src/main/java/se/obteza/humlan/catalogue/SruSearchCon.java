/*
 * Holds one search hit's summary strings and its MARCXML record, and renders that record as text.
 * Each element goes on its own line beginning "*¤". The leader is written under tag 000; a control
 * field is written as its tag followed by its value; a data field is written as its tag, two
 * indicators and a "$code value" for each subfield. With useFilter set, a field or subfield
 * appears only if the MARC configuration from GlobalInfo has a matching entry with importBool set.
 * All values are written in Unicode NFC form.
 */
package se.obteza.humlan.catalogue;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.LeaderFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

import java.sql.SQLException;
import java.text.Normalizer;
import java.util.Enumeration;
import java.util.List;

import se.obteza.humlan.database.ca.CatRecCon;
import se.obteza.humlan.database.ca.CatRecDetailCon;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class SruSearchCon implements Cloneable {
	private String titleNrStr;
	private String authorStr;
	private String title245Str; // 245
	private String title945Str; // 945
	private String isbn_issnStr;
	private String editionStr;
	private RecordType marcRecord;

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same String and RecordType
	 * objects as the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should not happen. We implement
			// Cloneable
		}
	}

	/**
	 * Example: data field 245 with ind1 "1", ind2 null and subfields a="Foo" and b="Bar" becomes
	 * the line "*¤2451 $aFoo$bBar".
	 */
	public String marcRecordToString(boolean useFilter)
			throws SQLException, ConnectionException {
		StringBuilder sb = new StringBuilder();

		// The leader is never filtered, even when useFilter is true.
		LeaderFieldType leader = marcRecord.getLeader();
		if (leader != null) {
			sb.append("*¤000");
			sb.append(leader.getValue());
			sb.append("\n");
		}
		List<ControlFieldType> controlFields = marcRecord.getControlfield();
		for (ControlFieldType controlField : controlFields) {
			if (controlField != null) {
				if (!useFilter || tagExistInMarc(controlField.getTag())) {
					sb.append("*¤");
					sb.append(controlField.getTag());
					// NFC merges decomposed sequences, such as "e" plus a combining acute accent,
					// into single composed characters.
					sb.append(Normalizer.normalize(controlField.getValue(),
							Normalizer.Form.NFC));
					sb.append("\n");
				}
			}
		}
		List<DataFieldType> dataFields = marcRecord.getDatafield();
		for (DataFieldType dataField : dataFields) {
			// The tag and indicators are written only before the first subfield that passes the
			// filter, so a data field whose subfields are all filtered out produces no output.
			boolean firstPf = true;
			if (dataField != null) {
				if (!useFilter || tagExistInMarc(dataField.getTag())) {
					List<SubfieldatafieldType> subFields = dataField
							.getSubfield();
					for (SubfieldatafieldType subField : subFields) {
						if (subField != null) {
							if (!useFilter
									|| pfExistInMarc(dataField.getTag(),
											subField.getCode())) {
								if (firstPf) {
									sb.append("*¤");
									sb.append(dataField.getTag());
									// A missing indicator becomes a space, so the two indicator
									// positions are always filled.
									if (dataField.getInd1() == null) {
										sb.append(" ");
									} else {
										sb.append(dataField.getInd1());
									}
									if (dataField.getInd2() == null) {
										sb.append(" ");
									} else {
										sb.append(dataField.getInd2());
									}
									firstPf = false;
								}
								sb.append("$");
								sb.append(subField.getCode());
								sb.append(Normalizer.normalize(
										subField.getValue(),
										Normalizer.Form.NFC));
							}
						}
					}
					// A line break is added only if a header was written for this field.
					if (!firstPf) {
						sb.append("\n");
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Scans the whole configuration table on every call, stopping at the first entry whose field
	 * code equals the tag and has importBool set.
	 */
	private boolean tagExistInMarc(String tag) throws SQLException {
		boolean ret = false;
		OrderedTable<Integer, CatRecCon> marcOrdTab = GlobalInfo
				.getAllMarc();
		Enumeration<CatRecCon> enu = marcOrdTab.elements();
		while (enu.hasMoreElements()) {
			CatRecCon catRecCon = enu.nextElement();
			if (catRecCon.fieldcodeStr.equals(tag) && catRecCon.importBool) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Both the field code and the subfield code must match, and that same entry must have
	 * importBool set.
	 */
	private boolean pfExistInMarc(String tag, String pf)
			throws SQLException, ConnectionException {
		boolean ret = false;
		OrderedTable<Integer, CatRecDetailCon> marcDOrdTab = GlobalInfo
				.getAllMarcDetail();
		Enumeration<CatRecDetailCon> enu = marcDOrdTab.elements();
		while (enu.hasMoreElements()) {
			CatRecDetailCon catRecDCon = enu.nextElement();
			if (catRecDCon.fieldCodeStr.equals(tag)
					&& catRecDCon.pfCodeStr.equals(pf) && catRecDCon.importBool) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public String getTitleNrStr() {
		return titleNrStr;
	}

	public void setTitleNrStr(String titleNrStr) {
		this.titleNrStr = titleNrStr;
	}

	public String getAuthorStr() {
		return authorStr;
	}

	public void setAuthorStr(String authorStr) {
		this.authorStr = authorStr;
	}

	public String getTitle245Str() {
		return title245Str;
	}

	public void setTitle245Str(String title245Str) {
		this.title245Str = title245Str;
	}

	public String getTitle945Str() {
		return title945Str;
	}

	public void setTitle945Str(String title945Str) {
		this.title945Str = title945Str;
	}

	public String getIsbn_issnStr() {
		return isbn_issnStr;
	}

	public void setIsbn_issnStr(String isbn_issnStr) {
		this.isbn_issnStr = isbn_issnStr;
	}

	public String getEditionStr() {
		return editionStr;
	}

	public void setEditionStr(String editionStr) {
		this.editionStr = editionStr;
	}

	public RecordType getMarcRecord() {
		return marcRecord;
	}

	public void setMarcRecord(RecordType marcRecord) {
		this.marcRecord = marcRecord;
	}
}
