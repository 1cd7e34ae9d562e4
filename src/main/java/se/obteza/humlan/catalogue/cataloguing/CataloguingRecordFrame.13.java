package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingRecordFrame extends BookitJFrame { 
      
	private JTextField objCodeTxtFld;
	private BookitCodeJComboBox objCodeChoice;
	private JTextField fictRefTxtFld;
	private JComboBox<String> fictRefChoice;
	private JTextField mainLangTxtFld;
	private JComboBox<String> mainLangChoice;
	private JTextField publTypeTxtFld;
	private JComboBox<String> publTypeChoice;
	private JTextField ageGroupTxtFld;
	private JComboBox<String> ageGroupChoice;
	private JTextField countryOriginTxtFld;
	private JComboBox<String> countryOriginChoice;
	private JTextField marc21Field008TxtFld;
	private BookitCodeJComboBox typeOfRecordChoice;
	private BookitCodeJComboBox bibliographicLevelChoice;
	private BookitCodeJComboBox typeOfDateChoice;
	private JTextField date1TxtFld;
	private JTextField date2TxtFld;
	private BookitCodeJComboBox placeOfPublicationChoice;
	private BookitCodeJComboBox languageChoice;
	private BookitCodeJComboBox modifiedRecordChoice;
	private BookitCodeJComboBox catalogingSourceChoice;
	private BookitCodeJComboBox illustrations1Choice;
	private BookitCodeJComboBox relief1Choice;

	private BookitCodeJComboBox formOfCompositionChoice;
	private BookitCodeJComboBox frequencyChoice;
	
	private JTextField runningTimeTxtFld;

	private BookitCodeJComboBox illustrations2Choice;
	private BookitCodeJComboBox relief2Choice;

	private BookitCodeJComboBox regularityChoice;
	
	private BookitCodeJComboBox illustrations3Choice;
	private BookitCodeJComboBox relief3Choice;
	private BookitCodeJComboBox formatOfScoreChoice;
	
	private BookitCodeJComboBox illustrations4Choice;
	private BookitCodeJComboBox relief4Choice;
	private BookitCodeJComboBox typeOfContinuingResourceChoice;
	private BookitCodeJComboBox musicPartsChoice;
	private BookitCodeJComboBox targetAudienceChoice;
	private BookitCodeJComboBox projectionChoice;
	private BookitCodeJComboBox formOfOriginalItemChoice;
	private BookitCodeJComboBox formOfItem23Choice;
	private BookitCodeJComboBox natureOfContents1Choice;
	
	private BookitCodeJComboBox accompanyingMatter1Choice;
	private BookitCodeJComboBox natureOfEntireWorkChoice;
	private BookitCodeJComboBox natureOfContents2Choice;
	
	private BookitCodeJComboBox typeOfCartographicMaterialChoice;
	private BookitCodeJComboBox accompanyingMatter2Choice;
	private BookitCodeJComboBox natureOfContentsS1Choice;
	
	private BookitCodeJComboBox natureOfContents3Choice;
	private BookitCodeJComboBox typeOfComputerFileChoice;
	private BookitCodeJComboBox accompanyingMatter3Choice;
	private BookitCodeJComboBox natureOfContentsS2Choice;
	
	private BookitCodeJComboBox natureOfContents4Choice;
	private BookitCodeJComboBox accompanyingMatter4Choice;
	private BookitCodeJComboBox natureOfContentsS3Choice;
	private BookitCodeJComboBox governmentPublicationChoice;
	
	private BookitCodeJComboBox accompanyingMatter5Choice;
	private BookitCodeJComboBox conferencePublicationChoice;
	
	private BookitCodeJComboBox formOfItem29Choice;
	private BookitCodeJComboBox accompanyingMatter6Choice;
	private BookitCodeJComboBox festschriftChoice;
	private BookitCodeJComboBox textForSoundRecordings1Choice;
	
	private BookitCodeJComboBox indexChoice;
	private BookitCodeJComboBox textForSoundRecordings2Choice;
	private BookitCodeJComboBox literaryFormChoice;
	private BookitCodeJComboBox specialFormatChar1Choice;
	
	
	private BookitCodeJComboBox originalAlphabetChoice;
	private BookitCodeJComboBox transpositionChoice;
	
	private BookitCodeJComboBox typeOfVisualMaterialChoice;
	private BookitCodeJComboBox biographyChoice;
	
	private BookitCodeJComboBox specialFormatChar2Choice;
	private BookitCodeJComboBox entryConventionChoice;
	private BookitCodeJComboBox techniqueChoice;
	
	 private void setFiled008Options(){
		
			String code = typeOfRecordChoice.getSelectedCode();
			String blcode = bibliographicLevelChoice.getSelectedCode();
			//Fix fields
			setSelectedCodeForChoice( typeOfDateChoice,marc21Field008TxtFld,6,6);
			date1TxtFld.setText(marc21Field008TxtFld.getText().substring(7,11));
			date2TxtFld.setText(marc21Field008TxtFld.getText().substring(11,15));
			setSelectedCodeForChoice( placeOfPublicationChoice,marc21Field008TxtFld,15,17);
			setSelectedCodeForChoice( languageChoice,marc21Field008TxtFld,35,37);		
			setSelectedCodeForChoice( modifiedRecordChoice,marc21Field008TxtFld,38,38);
			setSelectedCodeForChoice( catalogingSourceChoice,marc21Field008TxtFld,39,39);
			 //Option fields
			if (code.equals("a") || code.equals("t")) { //"a" = Language material
				/**Text material continuing resource**/
	
				//Start BOOKS
				if (!blcode.equals("b") && !blcode.equals("i") && !blcode.equals("s")){ //"i"=Integrating resource(Loose leaf),"s"= Serial
						setSelectedCodeForChoice( illustrations1Choice,marc21Field008TxtFld,18,18);
						setSelectedCodeForChoice( illustrations2Choice,marc21Field008TxtFld,19,19);
						setSelectedCodeForChoice( illustrations3Choice,marc21Field008TxtFld,20,20);
						setSelectedCodeForChoice( illustrations4Choice,marc21Field008TxtFld,21,21);
						setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
						setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
						setSelectedCodeForChoice( natureOfContents1Choice,marc21Field008TxtFld,24,24);
						setSelectedCodeForChoice( natureOfContents2Choice,marc21Field008TxtFld,25,25);
						setSelectedCodeForChoice( natureOfContents3Choice,marc21Field008TxtFld,26,26);
						setSelectedCodeForChoice( natureOfContents4Choice,marc21Field008TxtFld,27,27);
						
						setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
						setSelectedCodeForChoice( conferencePublicationChoice,marc21Field008TxtFld,29,29);
						setSelectedCodeForChoice( festschriftChoice,marc21Field008TxtFld,30,30);		
						setSelectedCodeForChoice( indexChoice,marc21Field008TxtFld,31,31);
						setSelectedCodeForChoice( literaryFormChoice,marc21Field008TxtFld,33,33);
						setSelectedCodeForChoice( biographyChoice,marc21Field008TxtFld,34,34);								
				
				//End BOOKS
				//Start SERIALS
				} else { //"b", "i", "s" = continuing resources
					
					setSelectedCodeForChoice( frequencyChoice,marc21Field008TxtFld,18,18);
					setSelectedCodeForChoice( regularityChoice,marc21Field008TxtFld,19,19);
					setSelectedCodeForChoice( typeOfContinuingResourceChoice,marc21Field008TxtFld,21,21);	
					setSelectedCodeForChoice( formOfOriginalItemChoice,marc21Field008TxtFld,22,22);
					setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
					setSelectedCodeForChoice( natureOfEntireWorkChoice,marc21Field008TxtFld,24,24);
					setSelectedCodeForChoice( natureOfContentsS1Choice,marc21Field008TxtFld,25,25);
					setSelectedCodeForChoice( natureOfContentsS2Choice,marc21Field008TxtFld,26,26);
					setSelectedCodeForChoice( natureOfContentsS3Choice,marc21Field008TxtFld,27,27);
							
					setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
					setSelectedCodeForChoice( conferencePublicationChoice,marc21Field008TxtFld,29,29);
					setSelectedCodeForChoice( originalAlphabetChoice,marc21Field008TxtFld,33,33);
					setSelectedCodeForChoice( entryConventionChoice,marc21Field008TxtFld,34,34);
				
				} //End SERIALS
				
			}else if (code.equals("m")) { //"m" = Computer File
				/**Computer file**/	
			
				setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
				setSelectedCodeForChoice( typeOfComputerFileChoice,marc21Field008TxtFld,26,26);
				setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
							
					} else if (code.equals("e") || code.equals("f")) { //"e" = Cartographic material															//"f" = Manuscript cartographic material
					/**Maps  Cartografiskt material**/
					
							setSelectedCodeForChoice( relief1Choice,marc21Field008TxtFld,18,18);	
							setSelectedCodeForChoice( relief2Choice,marc21Field008TxtFld,19,19);	
							setSelectedCodeForChoice( relief3Choice,marc21Field008TxtFld,20,20);		
							setSelectedCodeForChoice( relief4Choice,marc21Field008TxtFld,21,21);		
							setSelectedCodeForChoice( projectionChoice,marc21Field008TxtFld,22,23);
							setSelectedCodeForChoice( typeOfCartographicMaterialChoice,marc21Field008TxtFld,25,25);
							setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);
							setSelectedCodeForChoice( formOfItem29Choice,marc21Field008TxtFld,29,29);	
							setSelectedCodeForChoice( indexChoice,marc21Field008TxtFld,31,31);						
							setSelectedCodeForChoice( specialFormatChar1Choice,marc21Field008TxtFld,33,33);					
							setSelectedCodeForChoice( specialFormatChar2Choice,marc21Field008TxtFld,34,34);
							
			} else if (code.equals("c") || code.equals("d")
					|| code.equals("i") || code.equals("j")) { 
					//NOTES "c" = Notated Music																					
					//"d" = Manuscript notated music							
					//"i" = nonmusical sound recording
					
					
				/**Printed music  Notskrift Tonad musik**/
			
				setSelectedCodeForChoice( formOfCompositionChoice,marc21Field008TxtFld,18,19);
				setSelectedCodeForChoice( formatOfScoreChoice,marc21Field008TxtFld,20,20);
				setSelectedCodeForChoice( musicPartsChoice,marc21Field008TxtFld,21,21);	
				setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);								
				setSelectedCodeForChoice( accompanyingMatter1Choice,marc21Field008TxtFld,24,24);
				setSelectedCodeForChoice( accompanyingMatter2Choice,marc21Field008TxtFld,25,25);
				setSelectedCodeForChoice( accompanyingMatter3Choice,marc21Field008TxtFld,26,26);
				setSelectedCodeForChoice( accompanyingMatter4Choice,marc21Field008TxtFld,27,27);
				setSelectedCodeForChoice( accompanyingMatter5Choice,marc21Field008TxtFld,28,28);
				setSelectedCodeForChoice( accompanyingMatter6Choice,marc21Field008TxtFld,29,29);
				setSelectedCodeForChoice( textForSoundRecordings1Choice,marc21Field008TxtFld,30,30);
				setSelectedCodeForChoice( textForSoundRecordings2Choice,marc21Field008TxtFld,31,31);
				setSelectedCodeForChoice( transpositionChoice,marc21Field008TxtFld,33,33);
			}else if (code.equals("g") || code.equals("k")
			|| code.equals("o") || code.equals("r")) {
			/**Visual material**/
			
						runningTimeTxtFld.setText(marc21Field008TxtFld.getText().substring(18,21));
						setSelectedCodeForChoice( targetAudienceChoice,marc21Field008TxtFld,22,22);		
						setSelectedCodeForChoice( governmentPublicationChoice,marc21Field008TxtFld,28,28);		
						setSelectedCodeForChoice( formOfItem29Choice,marc21Field008TxtFld,29,29);
						setSelectedCodeForChoice( typeOfVisualMaterialChoice,marc21Field008TxtFld,33,33);
						setSelectedCodeForChoice( techniqueChoice,marc21Field008TxtFld,34,34);		
						
			}else if (code.equals("p")) { //"p" = Mixed material
				setSelectedCodeForChoice( formOfItem23Choice,marc21Field008TxtFld,23,23);
			}
			
			
			
	}
	
	private   void setSelectedCodeForChoice( BookitCodeJComboBox choise, Object field00xTxtFld, int startpos, int endpos){
	    String field00xTxt = null;
	    if(field00xTxtFld instanceof JTextField){
	    	field00xTxt = ((JTextField)field00xTxtFld).getText();
	    }else if(field00xTxtFld instanceof JList){
	    	int pos = ((JList<?>)field00xTxtFld).getSelectedIndex();
	    	field00xTxt = (String) ((JList<?>)field00xTxtFld).getModel().getElementAt(pos);
	    }
	    choise.setSelectedCode(field00xTxt.substring(startpos, endpos+1));
	    // the code is not among the choices, write the choice's code back into the field
	    if(!choise.getSelectedCode().equals( field00xTxt.substring(startpos, endpos+1))){
	    	
	    	uppdateMarc21Txtfield00x(choise, field00xTxtFld, startpos, endpos);
	    }	         
	}
		  
	 
private CataloguingTableModel cataloguingTableModel = new CataloguingTableModel();

	
	private OrderedTable<String,String> objCodeOrdTab = null;
	private IdCodeNameTable<Integer, String, String> countryTable = null;
	private IdCodeNameTable<String, String, String> langTable = null;
	private IdCodeNameTable<Integer, String, String> publTypeTable = null;
	private OrderedTable<Integer,CaLitCatCon> caLitCatOrdTab = null;
	protected OrderedTable<String,CatRecAgeCon> ageGroupOrdTab = null;
	boolean disableDataHasChanged = false;

	 private void uppdate_Choicepanel(String fieldConcept, boolean tmplateFlag) { 
		 disableDataHasChanged = true;
		 
		 String tmpStr =	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_foreign_marc" , "c_d_general_mat_designation");
		     if (tmpStr != null) {	      
			 objCodeTxtFld.setText(tmpStr.toUpperCase().trim());
			 	int index = objCodeOrdTab.indexOf(tmpStr.toLowerCase().trim());
    				if(index == -1)
					index = objCodeOrdTab.indexOf(tmpStr.toUpperCase().trim());
    				if (index >= 0) { 
    					objCodeChoice.setSelectedIndex(index);
			 	}  
		 }
			
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_foreign_marc" , "c_d_record_type");
		 if (tmpStr != null) {
		     	publTypeTxtFld.setText(tmpStr.toUpperCase());
		     	int index = publTypeTable.indexOfCode(tmpStr.toLowerCase());
		     	if(index == -1)
		     	index = publTypeTable.indexOfCode(tmpStr.toUpperCase());
		     	if (index >= 0) { 
		     		publTypeChoice.setSelectedIndex(index);
		     	}  	
		 }
			
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), fieldConcept, "c_d_bibl_info_country");
		 	if (tmpStr != null) {
		  		countryOriginTxtFld.setText(tmpStr.toUpperCase());
		  		int index = countryTable.indexOfCode(tmpStr.toLowerCase().trim());
		  		if(index == -1)
		  			index = countryTable.indexOfCode(tmpStr.toUpperCase().trim());
		  		if (index >= 0) { 
		  			countryOriginChoice.setSelectedIndex(index);
			 }
		}
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), fieldConcept,"c_d_bibl_info_main_language");
		 	if (tmpStr != null) {
			 	mainLangTxtFld.setText(tmpStr.toUpperCase());	
				int index = langTable.indexOfCode(tmpStr.toLowerCase());
				if(index == -1)
					index = langTable.indexOfCode(tmpStr.toUpperCase());
				if (index >= 0) { 
					mainLangChoice.setSelectedIndex(index);
				}	 
		 }
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_bibl_info_codes",  "c_d_bibl_info_children_school");
		 	if (tmpStr != null) {	
		 		ageGroupTxtFld.setText(tmpStr);	
		 		int index = ageGroupOrdTab.indexOf(tmpStr.toLowerCase());
		 		if(index == -1)
		 			index = ageGroupOrdTab.indexOf(tmpStr.toUpperCase());
		 		if (index >= 0) { 
		 			ageGroupChoice.setSelectedIndex(index);
		 		}
		 }  
		 tmpStr = 	get_PFilds_by_concept(cataloguingTableModel.getCatalogFields (), "c_bibl_info_codes", "c_d_bibl_info_lit_cat");
		 	if (tmpStr != null) {
		 		Integer tmpInt;  
		 			if (tmpStr.length() == 0 || tmpStr.compareTo(" ") == 0 ) {
		 				tmpInt = 2;
		 			}else{
		 				tmpInt = 1;  
		 			}
		 		int index = caLitCatOrdTab.indexOf(tmpInt);
		 		fictRefTxtFld.setText(tmpStr);
		 		fictRefChoice.setSelectedIndex(index);		
		 }
		 disableDataHasChanged = false;
	}
	
	private void ChoicepanelSetEnabled (Boolean enableFlag) {
	
		objCodeTxtFld.setEnabled(enableFlag);
		objCodeChoice.setEnabled(enableFlag);
		fictRefTxtFld.setEnabled(enableFlag);
		fictRefChoice.setEnabled(enableFlag);
		mainLangTxtFld.setEnabled(enableFlag);
		mainLangChoice.setEnabled(enableFlag);
		publTypeTxtFld.setEnabled(enableFlag);
		publTypeChoice.setEnabled(enableFlag);
		ageGroupTxtFld.setEnabled(enableFlag);
		ageGroupChoice.setEnabled(enableFlag);
		countryOriginTxtFld.setEnabled(enableFlag);
		countryOriginChoice.setEnabled(enableFlag);
	}

	//example: fieldConcept == c_bibl_info_codes, pFieldConcept == c_d_bibl_info_country
  private boolean valid_code(String newPFieldInfo, String fieldConcept, String pFieldConcept) {
	
	boolean ret_u = true; //upper case
	boolean ret_l = true; //lower case
	if (fieldConcept.compareTo("c_foreign_marc") == 0) {	
		if (pFieldConcept.compareTo("c_d_general_mat_designation") == 0){		
			ret_u = objCodeOrdTab.containsKey(newPFieldInfo.toUpperCase().trim());
			ret_l = objCodeOrdTab.containsKey(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_record_type") == 0) {
			ret_u = publTypeTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = publTypeTable.containsCode(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_bibl_info_country") == 0) {
			ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
		}else if (pFieldConcept.compareTo("c_d_bibl_info_main_language") == 0){
			ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
			ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
	  	}
	}else if (fieldConcept.compareTo("c_bibl_info_codes") == 0) {
		
			if (pFieldConcept.compareTo("c_d_bibl_info_children_school") == 0) {	
				ret_l = (newPFieldInfo.compareTo(" ") == 0 || newPFieldInfo.compareTo("j") == 0);
				ret_u = false;
			}else if (pFieldConcept.compareTo("c_d_bibl_info_lit_cat") == 0) {	
				ret_l = (newPFieldInfo.compareTo(" ") == 0 || newPFieldInfo.compareTo("1") == 0);
				ret_u = false;
			} else if (pFieldConcept.compareTo("c_d_bibl_info_country") == 0) {
				ret_u = countryTable.containsCode(newPFieldInfo.toUpperCase().trim());
				ret_l = countryTable.containsCode(newPFieldInfo.toLowerCase().trim());
			}else if (pFieldConcept.compareTo("c_d_bibl_info_main_language") == 0){
				ret_u = langTable.containsCode(newPFieldInfo.toUpperCase().trim());
				ret_l = langTable.containsCode(newPFieldInfo.toLowerCase().trim());
		  	}
	}
	return (ret_u || ret_l);
    			
}

}
