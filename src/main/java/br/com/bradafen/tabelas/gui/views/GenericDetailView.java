/*
 * Renders a GenericResponseDTO as a table. bind clears the view and, for each group, adds a title
 * row and then item rows whose layout depends on their position in the group. For items that carry
 * an acao, it wires an action icon on the title row. Tapping that icon goes through imgAcaoClick
 * to a phone call, an e-mail chooser, an SMS or call popup, or a library detail shown by the
 * ViewBiblioteca given to setViewBilioteca. showIcon later reuses the first title row's button,
 * which runs either the OnButtonClickListener or an agenda export of the object set with
 * setObjectResourceForButton. setActivity must come before bind or the popup, since both inflate
 * through that activity.
 */
package br.com.bradafen.tabelas.gui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericItem;
import br.com.bradafen.framework.model.GenericRequestDTO;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.framework.model.GrupoDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.tabelas.gui.DetalhamentoMedicoActivity_;
import br.com.bradafen.tabelas.tools.LibraryDescriptor;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.amb.AMB90Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMB92Descriptors;
import br.com.bradafen.tabelas.tools.amb.AMBData;
import br.com.bradafen.tabelas.tools.amb.AMB96Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2010Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2012Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2014Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM2015Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPM5Descriptors;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.tuss.TUSSData;
import br.com.bradafen.tabelas.tools.tuss.TUSSDescriptors;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

import app.remote.RemoteApiTasks;

@EViewGroup
public class GenericDetailView extends TableLayout implements ConnectionHandler {

	public interface OnButtonClickListener {
		public void onClick();
	}

	/**
	 * Passed as queBotao to showIcon to make its button export objectForButton to the agenda
	 * instead of calling the listener; any other value, including the -1 of the two-argument
	 * overload, calls the listener.
	 */
	public static final int BUTTON_EXPORT_AGENDA = 2;
	/**
	 * Supplies the layout inflater for bind and showPopupOpcoes; it stays null until setActivity
	 * is called.
	 */
	private AppCompatActivity activity;
	@App
	public FrameworkApp app;
	@Bean
	public RemoteApiTasks task;
	@Bean
	public Utils util;
	/**
	 * Called by showIcon's button unless it is in export mode; if it was never set, the click
	 * throws inside the handler's try and the error is only printed.
	 */
	private OnButtonClickListener listener;
	/**
	 * Receives the library detail requests of Biblioteca actions, so it must be set through
	 * setViewBilioteca before such an item is tapped.
	 */
	public ViewBiblioteca viewBiblioteca;
	/**
	 * Must hold a GenericResponseDTO when showIcon is used with BUTTON_EXPORT_AGENDA, because the
	 * click casts it to that type.
	 */
	private Object objectForButton;

	public void setViewBilioteca(ViewBiblioteca viewBilioteca){
		this.viewBiblioteca = viewBilioteca;
	}


	public GenericDetailView(Context context, AttributeSet set) {
		super(context, set);
		setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Column 1 holds the values: stretching lets it take the leftover width, and shrinking
		// lets long text wrap instead of pushing the row past the screen.
		setColumnStretchable(1, true);
		setColumnShrinkable(1, true);
	}

	private void callDetalhamento(String valor) {
		GenericRequestDTO request = new GenericRequestDTO();
		request.Itens = new ArrayList<>();
		request.Itens.add(new GenericItem("CRM", valor));
	}

	/**
	 * Dispatches on item.acao.K, compared case-insensitively. Email, Detalhar and Biblioteca
	 * finish inside their own branch. Ligar only builds an ACTION_CALL intent, which is started in
	 * the try below. SMS shows the popup and then skips startActivity through the SMS check.
	 */
	private void imgAcaoClick(final GenericItem item) {

		Intent intent = new Intent();
		if (item.acao.K.equalsIgnoreCase("Ligar")) {
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + item.acao.V));

		} else if (item.acao.K.equalsIgnoreCase("Email")) {
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { item.acao.V });
			getContext().startActivity(Intent.createChooser(intent, "Enviar e-mail..."));
			return;

		} else if (item.acao.K.equalsIgnoreCase("Detalhar")) {
			callDetalhamento(item.acao.V);
			return;
		} else if (item.acao.K.equalsIgnoreCase("SMS")) {
			showPopupOpcoes(item.acao.V);
		} else if (item.acao.K.equalsIgnoreCase("Biblioteca")) {
			showDetalhamentoBiblioteca(item.acao.V);
			return;
		}

		// A failed start, such as no app handling the intent or a missing call permission, becomes
		// a toast instead of an exception.
		try {
			if (!item.acao.K.equalsIgnoreCase("SMS")) {
				getContext().startActivity(intent);
			}

		} catch (Exception e) {
			util.showToast("Erro na operação. Por favor, tente novamente.", true);
		}
	}



	/**
	 * conteudo is '#'-separated as table#id#codigo; the first field picks the descriptor and data
	 * classes, and the other two are copied into the data. For example, 'AMB-96#15#ABC' yields
	 * AMB96Descriptors with an AMBData whose id is '15' and whose code is 'ABC'.
	 */
	private void showDetalhamentoBiblioteca(String conteudo){
		LibraryDescriptor desc;
		ToolsData data;

		Utils.log(Log.INFO,"Conteúdo: "+conteudo);

		String[]conteudos = conteudo.split("#");

		if(conteudos[0].equals("AMB-90")){
			desc = new AMB90Descriptors();
			data = new AMBData();
		}
		else if(conteudos[0].equals("AMB-92")){
			desc = new AMB92Descriptors();
			data = new AMBData();
		}
		else if(conteudos[0].equals("AMB-96")){
			desc = new AMB96Descriptors();
			data = new AMBData();
		}
		else if(conteudos[0].equals("CBHPM5")){
			desc = new CBHPM5Descriptors();
			data = new CBHPMData();
		}
		else if(conteudos[0].equals("CBHPM2010")){
			desc = new CBHPM2010Descriptors();
			data = new CBHPMData();
		}
		else if(conteudos[0].equals("CBHPM2012")){
			desc = new CBHPM2012Descriptors();
			data = new CBHPMData();
		}
		else if(conteudos[0].equals("CBHPM2014")){
			desc = new CBHPM2014Descriptors();
			data = new CBHPMData();
		}
		else if(conteudos[0].equals("CBHPM2015")){
			desc = new CBHPM2015Descriptors();
			data = new CBHPMData();
		}
		else{
			desc = new TUSSDescriptors();
			data = new TUSSData();
		}


		// Needs at least three fields; a string with fewer makes this indexing throw.
		data.setId(conteudos[1]);
		data.setCodigo(conteudos[2]);

		viewBiblioteca.showDetalhamento(data,desc);
	}

	/**
	 * Shows a cancelable dialog titled with the number, whose two buttons start a call or open the
	 * SMS app for that number.
	 */
	private void showPopupOpcoes(final String numero) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(numero);
		builder.setCancelable(true);
		builder.setNegativeButton("Fechar", null);

		final View popup = activity.getLayoutInflater().inflate(R.layout.popup_opcoes_telefone, null);

		builder.setView(popup);

		Button bt = (Button) popup.findViewById(R.id.bt_ligar);
		bt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + numero));
				getContext().startActivity(intent);
			}
		});

		bt = (Button) popup.findViewById(R.id.bt_enviar_sms);
		bt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("sms:" + numero));
				getContext().startActivity(intent);
			}
		});

		builder.create().show();
	}

	public void bind(GenericResponseDTO dto) {
		// Counts the groups already processed, so that only the first group's empty title keeps
		// full height.
		int i = 0;
		// Clearing first makes bind repeatable and keeps child 0 as the first group's title row,
		// which showIcon relies on.
		this.removeAllViews();

		for (GrupoDTO grupo : dto.Grupos) {
			RelativeLayout trTitle = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.generic_title, null);
			TextView tv = (TextView) trTitle.findViewById(R.id.tv);
			tv.setText(grupo.NomeGrupo);

			this.addView(trTitle);

			// The child count is 1 only right after the first title row is added, so the first
			// title gets no top padding and later ones get 10 px to separate the groups.
			if (this.getChildCount() == 1) {
				tv.setPadding(5, 0, 5, 5);
			} else {
				tv.setPadding(5, 10, 5, 5);
			}

			// Ajusta o tamanho da primeira linha de Headers
			if (grupo.NomeGrupo.isEmpty()) {
				// An empty name on the first group still reserves a button-height row, leaving
				// room for the button that showIcon reveals in it; later empty titles shrink to 1
				// px.
				if (i == 0) {
					tv.setHeight((int) this.getResources().getDimension(R.dimen.bt_valoracao_height));
				} else {
					tv.setHeight(1);
				}
			}

			i++;
			TableRow tr;
			for (int j = 0; j < grupo.Itens.size(); j++) {
				final GenericItem item = grupo.Itens.get(j);

				// The row background follows position: a lone item uses the plain row; otherwise
				// the first item gets the top variant, the last the bottom one, and those in
				// between the middle one. With 3 items that gives top, middle, bottom.
				if (grupo.Itens.size() == 1) {
					tr = (TableRow) activity.getLayoutInflater().inflate(R.layout.generic_table_row, null);
				} else if (j == 0) {
					tr = (TableRow) activity.getLayoutInflater().inflate(R.layout.generic_table_row_cima, null);
				} else if (j < grupo.Itens.size() - 1) {
					tr = (TableRow) activity.getLayoutInflater().inflate(R.layout.generic_table_row_meio, null);
				} else {
					tr = (TableRow) activity.getLayoutInflater().inflate(R.layout.generic_table_row_baixo, null);
				}

				tv = (TextView) (tr.getChildAt(0));
				tv.setText(item.K);

				// Ajusta o valor
				if (item.V != null && !item.V.equals("")) {
					tv = (TextView) (tr.getChildAt(1));
					tv.setText(item.V);
				}

				// Ajusta o botão
				if (item.acao != null) {
					if (item.acao.K != null && !item.acao.K.equals("")) {
						// The icon belongs to the group's title row, not to the item row, so when
						// several items in a group carry actions, the last one processed sets its
						// handler.
						ImageView iv = (ImageView) trTitle.findViewById(R.id.detalhe);
						iv.setVisibility(View.VISIBLE);
						if (item.acao.K.equalsIgnoreCase("Ligar")) {
							iv.setBackgroundResource(R.drawable.ico_telefone);
						} else if (item.acao.K.equalsIgnoreCase("Email")) {
							iv.setBackgroundResource(R.drawable.ico_email);
						} else if (item.acao.K.equalsIgnoreCase("Detalhar")) {
							iv.setImageResource(R.drawable.ic_info);
						} else if (item.acao.K.equalsIgnoreCase("SMS")) {
							iv.setBackgroundResource(R.drawable.ico_telefone);
						} else if (item.acao.K.equalsIgnoreCase("Biblioteca")) {
							iv.setImageResource(R.drawable.ic_info);
							// Biblioteca items also make the whole title row clickable, not just
							// the icon.
							trTitle.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									imgAcaoClick(item);
								}
							});

						}

						iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								imgAcaoClick(item);
							}

						});
					}
				}

				this.addView(tr);
			}

		}

	}

	public OnButtonClickListener getListener() {
		return listener;
	}

	/**
	 * Runs once the view is complete; from then on, the responses of task are delivered to this
	 * view's ConnectionHandler methods.
	 */
	@AfterViews
	public void init() {
		task.setHandler(this);
	}

	@Override
	public void onConnectionError(int requestCode, int statusCode, Object result) {

	}



	@Override
	public void onConnectionSuccess(int requestCode, int statusCode, Object result) {

		// Assumes the result is a GenericResponseDTO and the context is an Activity; the DTO
		// reaches the detail screen under the key Medico.
		GenericResponseDTO dto = (GenericResponseDTO)result;

		app.startActivityWithParams((Activity) getContext(), DetalhamentoMedicoActivity_.class,
				new IntentParam("Medico", dto));
	}

	@Override
	public void onDialogCanceled() {

	}

	@Override
	public void onNoConnection() {
		util.showToast(getContext().getString(R.string.msg_aparelho_sem_conexao), false);
	}

	public void setActivity(AppCompatActivity activity) {
		this.activity = activity;
	}

	public void setListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public void setObjectResourceForButton(Object resourceObject){
		this.objectForButton = resourceObject;
	}

	public void showIcon(String texto, int icon) {
		// -1 never equals BUTTON_EXPORT_AGENDA, so this button always calls the listener.
		showIcon(texto, icon, -1);
	}

	/**
	 * Works on the button inside the first child, so bind must already have added a group. With no
	 * children, the lookup throws an exception that the NotFoundException catch does not cover.
	 */
	public void showIcon(String texto, int icon, final int queBotao) {
		RelativeLayout tr;

		try {
			// Obtém o botão
			tr = (RelativeLayout) this.getChildAt(0);
			Button bt = (Button) tr.findViewById(R.id.bt);

			// Coloca espaço antes do label para dar espaço ao botão
			bt.setVisibility(View.VISIBLE);
			bt.setText("   " + texto);

			try {
				// If the company colour background cannot be applied, the label is reset to the
				// plain text without the leading spaces.
				bt.setBackground(Utils.getBackgroundDrawable(NewMenuPrincipalActivity.currentCompany.getColor()));
				bt.setAllCaps(false);
			} catch (Exception e) {
				bt.setText(texto);
			}

			// Configurando o listener
			bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Export mode reads objectForButton at click time, so
						// setObjectResourceForButton can still change it after setup; failures on
						// either path are only printed.
						if(queBotao != BUTTON_EXPORT_AGENDA){
							getListener().onClick();
						} else {
							if (util.exportarParaAgenda(getContext(), (GenericResponseDTO)objectForButton)) {
								util.showToast("Dados exportados com sucesso.", true);
							} else {
								util.showToast("Erro na operação. Por favor, tente novamente.", true);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

}
