/*
 * Holds the result of a form submission: a return message, an attendance id and the actions that
 * go with it.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

public class FormMessageReturn {

	/**
	 * The getter and setter share this array reference, so changing an element afterward changes
	 * what this object holds.
	 */
	private ActionDTO[] actions;
	private String returnMessage;
	private String attendanceId;
	
	public ActionDTO[] getActions() {
		return actions;
	}
	public String getAttendanceId() {
		return attendanceId;
	}
	public String getReturnMessage() {
		return returnMessage;
	}
	public void setActions(ActionDTO[] actions) {
		this.actions = actions;
	}
	public void setAttendanceId(String attendanceId) {
		this.attendanceId = attendanceId;
	}
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}
}
