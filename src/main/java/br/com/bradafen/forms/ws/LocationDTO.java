package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * Posição (latitude e longitude, em texto) enviada com o formulário.
 */
public class LocationDTO implements Serializable {

	private String lat;

	private String lon;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
