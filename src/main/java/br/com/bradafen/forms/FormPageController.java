package br.com.bradafen.forms;

import br.com.bradafen.forms.fragments.SubFormFragment;

import java.util.ArrayList;

/**
 * mPage indexes mSubForms. It stays within 0 to size-1 when moved only through these methods.
 */
public class FormPageController {


	public int mPage;
	public ArrayList<SubFormFragment> mSubForms;

	public FormPageController(ArrayList<SubFormFragment> subForms) {
		mSubForms = subForms;
		mPage = 0;
	}
	
	/**
	 * Verifica se pode ir para uma pagina anterior
	 */
	public boolean hasPreviousPage() {
		return mPage > 0 ? true : false;
	}
	
	/**
	 * Verifica se pode ir para uma pagina posterior
	 */
	public boolean hasNextPage() {
		// False on an empty list.
		return mSubForms.size() > (mPage + 1) ? true : false;
	}
	
	/**
	 * retorna a pagina anterior
	 */
	public SubFormFragment goToPreviousPage() {
		SubFormFragment subForm = null;
		// At the first page this returns null and leaves mPage unchanged. Otherwise the index
		// moves before the fetch.
		if (hasPreviousPage())
		{
			subForm = mSubForms.get(--mPage);
		}
		return subForm;
	}
	
	/**
	 * Vai para a proxima pagina
	 */
	public SubFormFragment goToNextPage() {
		SubFormFragment subForm = null;
		if (hasNextPage())
		{
			subForm = mSubForms.get(++mPage);
		}
		return subForm;
	}
	
	/**
	 * Vai para a primeira pagina
	 */
	public SubFormFragment goToFirstPage() {
		SubFormFragment subForm = null;
		// Returns null when already on page 0, not the first page itself.
		if (hasPreviousPage())
		{
			subForm = mSubForms.get(mPage = 0);
		}
		return subForm;
	}
	
	/**
	 * Retorna a pagina atual
	 */
	public SubFormFragment getCurrentPage() {
		// Throws IndexOutOfBoundsException when mSubForms is empty.
		return mSubForms.get(mPage);
	}
	
	/**
	 * Retorna o numero da pagina atual
	 */
	public int getCurrentPageNumber() {
		return mPage;
	}
	
	/**
	 * Limpa as conexoes dos componentes informados em todas as paginas do formulario.
	 */
	public void cleanComponentsConnection(ArrayList<String> idComponentes) {
		
		for (SubFormFragment subForm : mSubForms)
			subForm.clearComponentes(idComponentes);
		
	}

}
