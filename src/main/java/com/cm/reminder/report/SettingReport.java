/*
 * Fills the cm_app_remind_setting report with action, action2 and status bytes. The constructor's
 * reset starts all three at 99.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class SettingReport extends InfocReport {

	 public SettingReport() {
		    super("cm_app_remind_setting");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			    setAction((byte) 99);
			    setAction2((byte) 99);
			    setStatus((byte) 99);
		  }

		  
		  /**
		   * Each setter writes a single field and returns this, so callers set only the fields
		   * they need and keep 99 for the rest.
		   */
		  public SettingReport setAction(byte action) {
		    set("action", action);
		    return this;
		  }


		  public SettingReport setAction2(byte action2) {
		    set("action2", action2);
		    return this;
		  }
		  
		  

		  public SettingReport setStatus(byte status) {
		    set("status", status);
		    return this;
		  }
}
