/*
 * Fills the cm_app_remind_inspire report used by the share code, a type1 and action byte pair that
 * starts at 99 each.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

/**
 * 分享统计
 *
 */
public class InspireReport extends InfocReport {

	 public InspireReport() {
		    super("cm_app_remind_inspire");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			  setTypeAndAction((byte) 99, (byte) 99);
		  }

		  
		  /**
		   * The type and action are always written together; the share classes pass the dialog's
		   * origin code as the type.
		   */
		  public InspireReport setTypeAndAction(byte type,byte action) {
		    set("type1", type);
		    set("action", action);
		    return this;
		  }
}
