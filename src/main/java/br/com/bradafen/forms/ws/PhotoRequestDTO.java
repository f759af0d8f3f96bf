/*
 * Holds a photo attachment for a form submission and turns its local link into Base64 text.
 * encodeImageToBase64 resolves the link to a file path with Utils.getPath and loads a bitmap
 * through Utils with the numbers 1000 and 800. It then recompresses the bitmap as JPEG and stores
 * the Base64 of the result in base64. The Uri constructor seeds name from the last path segment
 * and link from the full URI.
 */
package br.com.bradafen.forms.ws;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import br.com.bradafen.framework.utils.Base64;
import br.com.bradafen.framework.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class PhotoRequestDTO
	implements Serializable
{
	private static final long serialVersionUID = -434470555145631410L;
	private String Id;
	private String name;
	private String description;
	private String link;
	private boolean isLink;
	private long contentId;
	private String base64;

	public PhotoRequestDTO()
	{

	}

	public void encodeImageToBase64( Context context )
	{
		// Empty links and http links return at once, leaving base64 as it was.
		if ( link == null || link.isEmpty() || link.startsWith( "http" ) ) return;

		String path = Utils.getPath( context, Uri.parse( link ) );
		try
		{
			Bitmap bitmap = Utils.getBitmapComOrientacaoCorreta( path, 1000, 800 );

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Quality 100, unlike the 70 in FileRequestDTO.compressBase64, so photos keep full
			// JPEG quality at the cost of larger payloads.
			bitmap.compress( Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream );
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			base64 = Base64.encodeBytes( byteArray );
		}
		catch ( Exception e )
		{
			// Failures are only logged; base64 keeps any earlier value.
			e.printStackTrace();
		}
	}

	public String getBase64()
	{
		return base64;
	}

	public long getContentId()
	{
		return contentId;
	}

	public String getDescription()
	{
		return description;
	}

	public String getId()
	{
		return Id;
	}

	public String getLink()
	{
		return link;
	}

	public String getName()
	{
		return name;
	}

	public boolean isLink()
	{
		return isLink;
	}

	public void setBase64( String base64 )
	{
		this.base64 = base64;
	}

	public void setContentId( long contentId )
	{
		this.contentId = contentId;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setId( String id )
	{
		this.Id = id;
	}

	public void setLink( String link )
	{
		this.link = link;
	}

	public void setLink( boolean isLink )
	{
		this.isLink = isLink;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public PhotoRequestDTO( Uri fileUri )
	{
		name = fileUri.getLastPathSegment();
		link = fileUri.toString();
	}
}
