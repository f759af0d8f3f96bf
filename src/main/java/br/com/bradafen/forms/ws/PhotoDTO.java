/*
 * Carries one photo record from the service: a numeric id, an array of photo strings, a name,
 * keys, a creation date kept as text and an array of actions. It has only accessors and toString;
 * nothing parses or validates the values.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;

public class PhotoDTO implements Serializable {

	private long id;

	private String[] photos;

	private String name;

	private String companykey;

	private String referenceId;

	private String contentKey;

	/**
	 * Kept as a string; no date parsing happens in this class.
	 */
	private String dateCreate;

	private String[] actions;

	
	@Override
	public String toString() {
		// Arrays go through StringBuilder.append(Object), so photos and actions appear in their
		// default type-and-hash form rather than as their elements.
		return new StringBuilder()
				.append( "Class [" )
				.append( "id = " )
				.append( id )
				.append( ", photos = " )
				.append( photos )
				.append( ", name = ")
					.append( name )
				.append( ", companykey = ")
					.append( companykey )
				.append( ", referenceId = ")
					.append( referenceId )
				.append( ", contentKey = ")
					.append( contentKey )
				.append( ", dateCreate = ")
					.append( dateCreate )
				.append( ", actions = ")
					.append( actions )
				.append( "]" )
				.toString();
	}
	
	public String[] getActions() {
		return actions;
	}

	public String getCompanykey() {
		return companykey;
	}

	public String getContentKey() {
		return contentKey;
	}

	public String getDateCreate() {
		return dateCreate;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String[] getPhotos() {
		return photos;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setActions(String[] actions) {
		this.actions = actions;
	}

	public void setCompanykey(String companykey) {
		this.companykey = companykey;
	}

	public void setContentKey(String contentKey) {
		this.contentKey = contentKey;
	}

	public void setDateCreate(String dateCreate) {
		this.dateCreate = dateCreate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotos(String[] photos) {
		this.photos = photos;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
}
