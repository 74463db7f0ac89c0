/*
 * Fills the cm_app_remind_create report with page, action and detail fields. The constructor calls
 * reset, which sets page and action to 99 and detail to empty.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class CreateReport extends InfocReport {

	 public CreateReport() {
		    super("cm_app_remind_create");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			  setPage((byte) 99);
			    setAction((byte) 99);
			    set("detail", "");
		  }
		  
		  /**
		   * Each setter returns this, so calls can be chained before reporting.
		   */
		  public CreateReport setPage(byte page) {
		    set("page", page);
		    return this;
		  }
		  
		  public CreateReport setAction(byte action) {
		    set("action", action);
		    return this;
		  }
		  
		  
		  public CreateReport setDetail(String detail) {
			    set("detail", detail);
			    return this;
			  }
		  
		  
}
