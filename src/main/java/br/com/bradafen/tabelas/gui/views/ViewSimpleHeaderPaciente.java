/*
 * Header that shows a person's name, record number and a sex icon on a grey background. Given a
 * PacienteDTO it sets only the name; given a GenericResponseDTO it hides the age, shows the
 * favorite checkbox, and fills name, the "CRM " number and the icon.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.PacienteDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.StringTokenizer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.simple_header_paciente)
public class ViewSimpleHeaderPaciente extends RelativeLayout {

	public ViewSimpleHeaderPaciente(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSimpleHeaderPaciente(Context context) {
		super(context);
	}

	@ViewById(R.id.Paciente_idade)
	public TextView idade;

	@ViewById(R.id.Paciente_nome)
	public TextView nome;

	@ViewById(R.id.Paciente_numProntuario)
	public TextView numProntuario;

	@ViewById(R.id.Paciente_ic_sexo)
	public ImageView icSexo;

	@ViewById(R.id.Paciente_fav)
	public CheckBox favorito;

	@Bean
	public Utils util;

	public void bind(PacienteDTO paciente) {

		if (paciente == null) {
			return;
		}

		this.nome.setText(paciente.Nome);
	}

	@AfterViews
	public void init() {
		// Applied after the views are bound, so it covers the inflated layout.
		setBackgroundResource(R.color.cinza);
	}

	/**
	 * Splits on both commas and spaces and reads exactly three tokens; "30a, 2m, 5d" shows "30a"
	 * in the first color, then ", 2m, 5d" in grey. Fewer than three tokens makes nextToken throw.
	 */
	private void fillIdade(String idade) {

		StringTokenizer st = new StringTokenizer(idade, ", ");

		this.idade.setText(util.toColor("003060", st.nextToken().toLowerCase()));
		this.idade.append(util.toColor("595959", ", "));
		this.idade.append(util.toColor("595959", st.nextToken().toLowerCase()));
		this.idade.append(util.toColor("595959", ", "));
		this.idade.append(util.toColor("595959", st.nextToken().toLowerCase()));

	}
	
	public void bind(GenericResponseDTO item) {

		if (item == null) {
			return;
		}

		idade.setVisibility(GONE);
		favorito.setVisibility(VISIBLE);

		// Name is the second item of the first group; a response with fewer entries throws here.
		nome.setText(item.Grupos.get(0).Itens.get(1).V);
		
		numProntuario.setText("CRM " + item.getValue("CRM"));

		// A SEXO value starting with "M" picks the male icon, any other value the female one.
		icSexo.setImageResource(item.getValue("SEXO").startsWith("M") ? R.drawable.ic_homem : R.drawable.ic_mulher);
	}
}
