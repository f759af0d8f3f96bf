/*
 * Describes an image returned by the service: a name, a link and three independent flags for link
 * status, cloud storage and external access, each behind a plain accessor.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;

public class ImagemResponseDTO
	implements Serializable
{
	private String name;
	private String link;
	private boolean isLink;
	private boolean isFileStorageCloud;
	private boolean isThereExternalAccess;

	public String getLink()
	{
		return link;
	}

	public String getName()
	{
		return name;
	}

	public boolean isFileStorageCloud()
	{
		return isFileStorageCloud;
	}

	public boolean isLink()
	{
		return isLink;
	}

	public boolean isThereExternalAccess()
	{
		return isThereExternalAccess;
	}

	public void setFileStorageCloud( boolean isFileStorageCloud )
	{
		this.isFileStorageCloud = isFileStorageCloud;
	}

	public void setLink( String link )
	{
		this.link = link;
	}

	/**
	 * This overload sets the isLink flag, not the link string.
	 */
	public void setLink( boolean isLink )
	{
		this.isLink = isLink;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setThereExternalAccess( boolean isThereExternalAccess )
	{
		this.isThereExternalAccess = isThereExternalAccess;
	}
}
