/*
 * Fills the cm_app_remind_guide report with show1, click and detail fields. The constructor's
 * reset starts both bytes at 99 and detail as empty.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class GuideReport extends InfocReport {

	 public GuideReport() {
		    super("cm_app_remind_guide");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			  setShow1((byte) 99);
			  setClick((byte) 99);
			  set("detail", "");
		  }

		  
		  /**
		   * Setters return this so several fields can be set in one chained expression.
		   */
		  public GuideReport setShow1(byte show1) {
		    set("show1", show1);
		    return this;
		  }
		  
		  
		  public GuideReport setClick(byte click) {
			    set("click", click);
			    return this;
			  }
		  
		  
		  public GuideReport setDetail(String detail) {
			    set("detail", detail);
			    return this;
			  }
}
