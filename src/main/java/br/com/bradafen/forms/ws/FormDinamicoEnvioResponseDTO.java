/*
 * Holds the service's reply to a form submission: an id, the user id and the photo and schedule
 * objects that came back. It has only plain getters and setters, and toString lists schedule and
 * photo but leaves out id and userId.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;

public class FormDinamicoEnvioResponseDTO implements Serializable {

	private String id;

	private String userId;

	private PhotoDTO photo;

	private ScheduleDTO schedule;

	////////////////////////////////////////////////////////////////////////////////
	//
	// Outros
	//
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString() {
		// Each nested object is appended through its own toString, so PhotoDTO prints its fields
		// inside this text.
		return new StringBuilder()
			.append( "Class [" )
				.append( "schedule = " )
				.append( schedule )
				.append( ", photo = " )
				.append( photo )
			.append( "]" )
				.toString();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//
	// Getters e Setters
	//
	////////////////////////////////////////////////////////////////////////////////

	public String getId() {
		return id;
	}

	public PhotoDTO getPhoto() {
		return photo;
	}

	public ScheduleDTO getSchedule() {
		return schedule;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhoto(PhotoDTO photo) {
		this.photo = photo;
	}

	public void setSchedule(ScheduleDTO schedule) {
		this.schedule = schedule;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
