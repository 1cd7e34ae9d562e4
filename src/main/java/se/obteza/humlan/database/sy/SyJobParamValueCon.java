/*
 * Holds one job parameter value as a mutable record with public fields and matching accessors, and
 * can copy itself through clone.
 */
package se.obteza.humlan.database.sy;

public class SyJobParamValueCon implements Cloneable {
  public Integer SyJobParamValueId;
  public String jobParamValueTxt;
  public String value;

  @Override
  public Object clone() {
    try {
      // Object.clone gives a shallow copy; the fields are Integer and String values, so the copy
      // shares nothing that can change.
      return super.clone();
    } catch(CloneNotSupportedException ex) {
      throw new RuntimeException(ex);
    }
  }

  public String createdStr = "";
  public String modifiedStr = "";
  
  public Integer getSyJobParamValueId() {
    return SyJobParamValueId;
  }
  public void setSyJobParamValueId(Integer syJobParamValueId) {
    SyJobParamValueId = syJobParamValueId;
  }
  public String getJobParamValueTxt() {
    return jobParamValueTxt;
  }
  public void setJobParamValueTxt(String jobParamValueTxt) {
    this.jobParamValueTxt = jobParamValueTxt;
  }
  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }

  
  
}
