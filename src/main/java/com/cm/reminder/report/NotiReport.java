/*
 * Fills the cm_app_remind_noti report with an action byte and a detail string. The constructor's
 * reset starts them at 99 and empty.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class NotiReport extends InfocReport {

	 public NotiReport() {
		    super("cm_app_remind_noti");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			    setAction((byte) 99);
			    setDetail("");
		  }
		  
		  /**
		   * Setters return this so the caller can chain them before reporting.
		   */
		  public NotiReport setAction(byte action) {
		    set("action", action);
		    return this;
		  }
		  
		  public NotiReport setDetail(String detail) {
			    set("detail", detail);
			    return this;
			  }
}
