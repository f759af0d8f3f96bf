package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;

/**
 * Abstração para todos os parametros
 * 
 */
public abstract class ParametersValue implements Serializable {

	/**
	 * Every field is static, so values are shared by all callers in the process and persist until
	 * clear() runs.
	 */
	public static String text;

	public static String queryString;
	
	public static String initialSearchForm;

	public static String formParameters;
	
	public static String actionConfirmation;
	
	public static String url; // endereço da url para realizar a requisição

	public static String userDefaultSearch;
	
	public static String screenRotation;
	
	public static String checkin;
	
	public static boolean isScreenRotation;
	
	public static boolean screenSwipeRefresh;
	
	public static String userAgent; // user agent a ser usado na requisição
	
	public static List<FormAnswers> FormAnswers;
	
	public static String syncScreenTitle;
	
	public static String conferenceToken; // token de autenticacao do servico de video conferencia
	
	public static String conferenceSessionId; // id da sessao de video conferencia
	
	public static boolean openInsideApp;
	
	public static String header;
	
	public static String attendanceId;
	
	public static boolean isRascunho;
	
	/**
	 * Limpa todos os campos, restaurando os valores padrão.
	 */
	public static void clear() {
		// This list must track the field list. A field left out here keeps its previous value
		// across clear().
		text = null;
		queryString = null;
		initialSearchForm = null;
		formParameters = null;
		actionConfirmation = null;
		url = null;
		userDefaultSearch = null;
		screenRotation = null;
		isScreenRotation = false;
		checkin = null;
		// Unlike the other flags, swipe refresh is restored to true, not false.
		screenSwipeRefresh = true;
		userAgent = null;
		FormAnswers = null;
		syncScreenTitle = null;
		conferenceToken = null;
		conferenceSessionId = null;
		openInsideApp = false;
		header = null;
		attendanceId = null;
		isRascunho = false;
	}
	
}
