/*
 * Mutable holder for one renewal row, filled field by field by CiRenewal and read directly through
 * its public fields.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;
import java.util.Vector;

public class CiRenewalCon {
		public Integer loanIdInt;
		public Integer copyIdInt;
		public String mediaCatStr;
		public String circCatStr;
		public Vector<String> statusVec;
		public String copyLabelStr;
		public String titleStr;
		public Date dueDate;
		public boolean showTimebool = false;
		public Date otherDate;
		public Date proposedDate;
		public int renewalint, rowint, alertIdint;
		public Integer borrIdInt;
		public String borrNameStr;
		public String borrOrgNameStr;
		public boolean caughtbool;
		public boolean illCopybool;
		public boolean illCopyRenewalbool = false;
		public boolean isOldOpenLoanTime;
		public boolean isNewOpenLoanTime;



		/**
		 * The status list starts empty, so a con that fillCon never touched still has a non-null
		 * statusVec.
		 */
		public CiRenewalCon() {
			statusVec = new Vector<>();
		}
	}
