/*
 * Fills the cm_app_remind_autorun report's action field, which the constructor's reset call starts
 * at 99.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class AutoRunReport extends InfocReport {

	 public AutoRunReport() {
		    super("cm_app_remind_autorun");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			  setAction((byte) 99);
		  }

		  
		  public AutoRunReport setAction(byte action) {
		    set("action", action);
		    return this;
		  }

}
