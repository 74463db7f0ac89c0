/*
 * Fills the cm_app_remind_data report with a status byte and a detail string. reset, called from
 * the constructor, starts them at 99 and empty.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class DataReport extends InfocReport {

	 public DataReport() {
		    super("cm_app_remind_data");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			    setStatus((byte) 99);
			    setDetail("");
		  }

		  
		  public DataReport setStatus(byte status) {
		    set("status", status);
		    return this;
		  }


		 public DataReport setDetail(String detail) {
			    set("detail", detail);
			    return this;
			  }
}
