/*
 * Shows one sub-form's audio entries as a grid and keeps the sub-form's audio list and its value
 * array in step as entries are added, resolved or cleared. The five-argument bind stores the ids
 * and revision flag, applies visibility rules and the repetition limits, then bindContent builds
 * the list from the stored value, setAdapter puts it in the grid, and validateReadOnly may lock
 * the grid. Item clicks first need the recording permissions, then either append an empty slot or
 * reset the touched one. A result from another activity comes back through actvResult and is
 * written into the slot saved in mClickPosition.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Views marked ViewById are looked up, and btn_repeat is tied to addNewImage, by the
 * AudioFormViewV2_ subclass, which also inflates the image_form layout.
 */
@EViewGroup(R.layout.image_form)
public class AudioFormViewV2 extends FormView implements ActivityResultTarget {

	/**
	 * Set by bindContent when more entries may be added, then passed to each new adapter.
	 */
	private boolean hasRepeat;

	/**
	 * Used with appCompanyId and the app id to build audio storage URLs in bindContent, and handed
	 * to the adapter.
	 */
	private String attendanceId;

	private String appCompanyId;

    @ViewById
    public GridView gvImgGrid;
    
    @ViewById
    public TextView tvDescricaoForm;
    
    @ViewById
    public RepeatButtonView btnRepeat;
    
    
    @ViewById
    public TextView tvError;

    @Bean
    public AppPrefsCripto prefs;
    
    public ImageGridAdapterV2 adapter;
    
    public int numColumns = 3;
    
    public String companyColor;

    /**
     * Slot last touched in the grid; actvResult writes the returned file into this slot.
     */
    public int mClickPosition;
    
    /**
     * Copied from the sub-form's max repetition in bind; addNewAudio stops at this count, while
     * addNewImage allows one more.
     */
    public int maxImages = 0;
    
    /**
     * Sub-form's min repetition, with 0 raised to 1 in bind.
     */
    public int minImage = 0;
    
    public boolean editMode;
    
    public Context context;
    
    private boolean isWhenOnly = false;
    
    public String[] permissoes;
    
    /**
     * Cleared by the first setAdapter call.
     */
    private boolean isViewInit = true;

    /**
     * In revision mode, stored names become full URLs, the repeat button stays hidden and item
     * clicks do nothing.
     */
    private boolean isRevision;
    
    public AudioFormViewV2(Context context, String color) {
        super(context);
        this.context = context;
        this.companyColor = color;
    }
    
    /**
     * Static entry point that forwards to the private click handler.
     */
    public static void onAudioItemClick(AudioFormViewV2 formView, AdapterView<?> parent, View view, int position, long id) {
        formView.onAudioItemClick(parent, view, position, id);
    }

    private void onAudioItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Below API level 29 the storage permissions are required as well as RECORD_AUDIO; from
		// level 29 only RECORD_AUDIO is checked.
		if (Build.VERSION.SDK_INT < 29) {
        	
            permissoes = new String[] {
            		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            		android.Manifest.permission.READ_EXTERNAL_STORAGE,
            		android.Manifest.permission.RECORD_AUDIO
            };
            
        } else {
        	
            permissoes = new String[] {
            		android.Manifest.permission.RECORD_AUDIO
            };
            
        }
		
		// The click is dropped unless checkPermissions reports the whole set as granted.
		if (Utils.checkPermissions(getContext(), permissoes)) {
			
			if (! isRevision) {
		        
		        // Touching the last slot while below the cap clears it and appends an empty one;
		        // with maxImages 3 and list [a, b], position 1 gives [a, null, null].
		        if (position == subForm.getListaAudios().size() - 1 && subForm.getListaAudios().size() < maxImages) {
		            mClickPosition = position;
		            subForm.getListaAudios().set(position, null);
		            addNewAudio();
		        }
		        else {
		            mClickPosition = position;
		        	
		            try {
		            	// An empty slot or one holding the "repeat_buttom" marker is set to null;
		            	// filled slots keep their value.
		            	if (subForm.getListaAudios().get(position) == null || (subForm.getListaAudios().get(position) != null && subForm.getListaAudios().get(position).equalsIgnoreCase("repeat_buttom"))) {
			            	subForm.getListaAudios().set(position, null);
		            	}
		            }catch (Exception e) {
		            	addNewAudio();
					}
		            
		            ((ItemAudioFormViewV2)view).card.setVisibility(View.VISIBLE);
		            ((ItemAudioFormViewV2)view).flRepeat.setVisibility(View.GONE);
		            ((ItemAudioFormViewV2)view).ivDelete.setVisibility(View.VISIBLE);
		        }
			}
		}
    }
    
    public void setEditMode(boolean editMode){
    	this.editMode = editMode;
    }
    
    /**
     * Rebuilds the adapter from the current list on every call, so any change to the list or
     * limits shows only after this runs; an exception is printed and leaves the grid's previous
     * adapter in place.
     */
    private void setAdapter() {
    	try {
    		adapter = new ImageGridAdapterV2(
    				getContext(), 
    				subForm.getListaAudios(), 
    				getDescImg(), 
    				isRevision, 
    				companyColor, 
    				subForm, 
    				false, 
    				subForm.getRuleConfig().getReadOnlyBehavior(), 
    				subForm.getMaxRepetition(), 
    				subForm.getMinRepetition(), 
    				false,
    				true,
    				false,
    				hasRepeat,
    				this
    				);
    		
    		adapter.notifyDataSetChanged();
    		
    		gvImgGrid.setAdapter(adapter);
    		
    		adapter.setAppCompanyId(appCompanyId);
    		
    		adapter.setAttendanceId(attendanceId);
    		
    		gvImgGrid.setOnItemClickListener(this::onAudioItemClick);
    		
    	} catch (Exception e) {
            e.printStackTrace();
        }
    	if (isViewInit) {
    		isViewInit = false;
    	}
    }
    
    /**
     * Appends an empty slot only while the list is below maxImages, but always resyncs the value
     * array and rebuilds the adapter, even at the cap.
     */
    public void addNewAudio() {
    	if (subForm.getListaAudios() != null) {
    		if (!(subForm.getListaAudios().size() >= maxImages)) {
    			subForm.getListaAudios().add(null);
    		}
    		subForm.setValue(subForm.getListaAudios().toArray(new String[subForm.getListaAudios().size()]));
            setAdapter();
    	}
    }
    
    /**
     * Lets the list grow to maxImages + 1 and hides the repeat button on reaching it; with
     * maxImages 2, a third slot is added and the button disappears.
     */
    @Click(R.id.btn_repeat)
    public void addNewImage() {
    	if (subForm.getListaAudios() != null) {
    		if (!(subForm.getListaAudios().size() >= maxImages + 1)) {
    			subForm.getListaAudios().add(null);
    			if(subForm.getListaAudios().size() >= maxImages + 1){
    				btnRepeat.setVisibility(View.GONE);
    			}
    		}
    		subForm.setValue(subForm.getListaAudios().toArray(new String[subForm.getListaAudios().size()]));
            setAdapter();
    	}
    	
    }
    
    private void bindContent() {
    	
    	// A missing list is replaced so every later size and add call has a list to work on.
    	if(subForm.getListaAudios() == null) {
    		subForm.setListaAudios(new ArrayList<>());
    	}
    	 
    	if (subForm.getValue() != null && subForm.getValue().length > 0) {
          	if (isRevision) {
          		// Revision drops null and marker entries and replaces the list with the resolved
          		// entries.
          		ArrayList<String> listaRevisao = new ArrayList<String>();
          		for (String audio : subForm.getValue()) {
          			if (audio != null && !audio.equals("repeat_buttom")) {
          				// Bare file names are turned into the storage URL of the attendance
          				if (!audio.startsWith("http") && 
          				    !audio.startsWith("/data/") && 
          				    !audio.startsWith("file://") &&
          				   !audio.startsWith("content://") && 
          				   !audio.startsWith("/storage")) {
	          				audio = "https://media-storage.example/" + 
	          						prefs.getAppId().toLowerCase() + "/" + 
	          						appCompanyId + "/attendance/" + 
	          						attendanceId + "/audio/" + 
	          						audio.toLowerCase();
          				}
          				listaRevisao.add(audio);
          			}
    			}
          		
          		subForm.setListaAudios(listaRevisao);
          		subForm.setValue(listaRevisao.toArray(new String[listaRevisao.size()]));
          		
        		btnRepeat.setVisibility(View.GONE);
        		
          	} else {
    			// Outside revision only the first value element is read, as names joined by "|"; a
    			// lone value starting with "http" adds nothing to the list.
    			if (subForm.getValue()[0] != null) {
    				String[] itens = subForm.getValue()[0].split("\\|");
    				
    				if (subForm.getValue()[0].contains("|") || !subForm.getValue()[0].startsWith("http")) {
		    			for (String idAudio : itens) {
		    				String audio = null;
		    				// Names are matched against the activity's loaded attachments; when
		    				// there are none, a storage URL is built instead, and a name with no
		    				// matching attachment is skipped.
		    				if (FormDinamicoActivity.attachmentsDTO != null && 
		    					FormDinamicoActivity.attachmentsDTO.getAudios() != null &&
		    					FormDinamicoActivity.attachmentsDTO.getAudios().length > 0) {
			    				// The first attachment with a matching name decides the link
			    				for (AudioRequestDTO audioDTO : FormDinamicoActivity.attachmentsDTO.getAudios()) {
			    					if (audioDTO.getName() != null && audioDTO.getName().equalsIgnoreCase(idAudio)) {
			    						audio = audioDTO.getLink();
			    						break;
			    					}
			    				}
			    			} else {
			    				audio = "https://media-storage.example/" + prefs.getAppId().toLowerCase() + "/" + appCompanyId + "/attendance/" + attendanceId + "/audio/" + idAudio.toLowerCase();
			    			}
		    				
		    				// Skips a URL built from an empty name, which ends in "audio/", or
		    				// from a null app company or attendance id, which puts "/null/" in the
		    				// path.
		    				if (audio != null && !audio.endsWith("audio/") && !audio.contains("/null/")) {
		    					subForm.getListaAudios().add(audio);
		    				}
		    			}
    				}
    			}
          	}
    	} else {
    		// With no stored value, empty slots are added up to the min repetition outside
    		// revision; a min of 2 gives [null, null].
    		if (subForm.getMinRepetition() > 0) {
    			if (subForm.getListaAudios().size() < subForm.getMinRepetition() && !isRevision) {
	    			while (subForm.getListaAudios().size() < subForm.getMinRepetition()) {
	    				subForm.getListaAudios().add(null);
	    			}
    			}
    		}
    	}
    	
    	// The repeat button shows only while the list is shorter than the max repetition and not
    	// in revision.
    	if (subForm.getMaxRepetition() > subForm.getListaAudios().size() && ! isRevision) {
			hasRepeat = true;
    		btnRepeat.setVisibility(View.VISIBLE);
    	} else {
			hasRepeat = false;
    		btnRepeat.setVisibility(View.GONE);
    	}
    	
    	String[] resultado = subForm.getListaAudios().toArray(new String[0]);
    	subForm.setValue(resultado);
    }
    
    
    /**
     * Returns true, after disabling the grid, only when the read-only behavior is exactly
     * "Always".
     */
    public boolean validateReadOnly() {
    	boolean retorno = false;
    	if (subForm.getRuleConfig() != null && "Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
    		gvImgGrid.setEnabled(false);
    		retorno = true;
    	}
    	
    	return retorno;
	}
    
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO subFormParent) {
    	
	}
    
    /**
     * subForm, isRevision and both ids are stored first because bindContent reads them when
     * building URLs; bindContent then has to run before setAdapter, which takes the list and
     * hasRepeat it sets.
     */
    public void bind(SubFormDTO subForm, SubFormDTO subFormParent, String appCompanyId, String attendanceId, boolean isRevision) {
        this.subForm = subForm;
        analizeRules(subFormParent);
        this.isRevision = isRevision;
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;
        
        // A sub-form hidden by its rules is set GONE and recorded as last invisible.
        if (this.subForm.getRuleConfig() != null && ! this.subForm.getRuleConfig().checkVisible(this.subForm, subFormParent)) {
            setVisibility(View.GONE);
            isWhenOnly = true;
            this.subForm.setLastVisibility(false);
        } else {
            this.subForm.setLastVisibility(true);
        }

        try {
    			maxImages = subForm.getMaxRepetition();

    		// A min of 0 becomes 1 and is written back to the sub-form, so bindContent pads at
    		// least one empty slot when nothing is stored.
    		minImage = subForm.getMinRepetition() == 0 ? 1 : subForm.getMinRepetition();

    		this.subForm.setMinRepetition(minImage);
    	} catch (Exception e) {
            e.printStackTrace();
        }
        
        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(subForm.getTitle());
        
        gvImgGrid.setFocusable(false);
        
        bindContent();
        
        setAdapter();
        
        validateReadOnly();
        
        accessibility();
    }
    
    public void putImage(int i, Uri uri) {
    	adapter.addImage(i, uri);
    }
    
    public String getDescImg() {
    	return subForm.getPlaceholder();
    }

	@Override
	public void showError(String erro) {
		tvError.setText(erro);
		tvError.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideError() {
		tvError.setVisibility(View.GONE);
	}
	
	/**
	 * When hidden under the "WhenOnly" visible behavior, each filled slot gets an empty URI
	 * through the adapter; lastVisibility follows the view in both cases. If subForm is still
	 * null, the exception is printed.
	 */
	@Override
    public void onVisibilityChanged(View changedView, int visibility) { 
        super.onVisibilityChanged(changedView, visibility); 
        
        try {
        	if (visibility == View.GONE) {
        		
        		if (subForm != null && subForm.getListaAudios() != null && subForm.getRuleConfig() != null && subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
    				for (int i = 0; i < subForm.getListaAudios().size(); i++) {
    					if (subForm.getListaAudios().get(i) != null) {
    						adapter.addImage(i, Uri.parse(""));
    					}
    				}
    			}
        		
        		subForm.setLastVisibility(false);
        	} else {
        		subForm.setLastVisibility(true);
        	}
        } catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void actvResult(Intent data) {
		if (data != null) {
            String desenho = data.getStringExtra("uriDesenho");

            putImage(mClickPosition, Uri.parse("file://" + desenho));
            
            if(tvError.getVisibility() == View.VISIBLE) {
            	hideError();
            }
        }
	}
	
	public void accessibility() {
	}
	
	public void showRepeatButton(){
		btnRepeat.setVisibility(View.VISIBLE);
	}
	
}
