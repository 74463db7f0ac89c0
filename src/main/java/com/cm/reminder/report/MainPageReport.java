/*
 * Fills the cm_app_remind_mainpage report with a source and action byte pair, which the
 * constructor's reset starts at 99 each.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class MainPageReport extends InfocReport {

	 public MainPageReport() {
		    super("cm_app_remind_mainpage");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			    setSourceAndAction((byte) 99, (byte) 99);
		  }

		  
		  /**
		   * Both fields are set in one call and this is returned for chaining.
		   */
		  public MainPageReport setSourceAndAction(byte source, byte action) {
		    set("source", source);
		    set("action", action);
		    return this;
		  }
}
