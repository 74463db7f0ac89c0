/*
 * Fills the cm_app_remind_voiceinput report with an action byte and a detail string. The
 * constructor's reset starts them at 99 and empty.
 */
package com.cm.reminder.report;

import com.cm.remind.infoc.InfocReport;

public class VoiceInputReport extends InfocReport {

	 public VoiceInputReport() {
		    super("cm_app_remind_voiceinput");
		    reset();
		  }



		  @Override
		  public void reset()
		  {
			    setAction((byte) 99);
			    setDetail("");
		  }

		  
		  /**
		   * Returns this so the detail setter and reporting can follow in the same expression.
		   */
		  public VoiceInputReport setAction(byte action) {
		    set("action", action);
		    return this;
		  }


		  public VoiceInputReport setDetail(String detail) {
			    set("detail", detail);
			    return this;
			  }
}
