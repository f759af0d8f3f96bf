package br.com.bradafen.framework.model;

import java.io.Serializable;

public abstract class RequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String access_token;
}
