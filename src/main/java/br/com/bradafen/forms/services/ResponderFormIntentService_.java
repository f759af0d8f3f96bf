/*
 * Extends the form upload service with its annotation wiring. Beans are assigned in onCreate,
 * intents are routed by action name to actionEnviarForm or actionEnviarFormRealm, and
 * IntentBuilder_ builds those intents. The builder and onHandleIntent must agree on the action
 * strings and the extra keys, because extras are matched only by name.
 */
package br.com.bradafen.forms.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoEnvioResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.utils.Utils_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ServiceIntentBuilder;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;

public final class ResponderFormIntentService_
    extends ResponderFormIntentService
{


    /**
     * Each action string equals the name of the method it routes to.
     */
    public final static String ACTION_ENVIAR_FORM_REALM = "actionEnviarFormRealm";


    public final static String ACTION_ENVIAR_FORM = "actionEnviarForm";

    /**
     * Keys shared by IntentBuilder_ and onHandleIntent. The DTOs and the list travel as
     * Serializable values.
     */
    public static final String FORM_DINAMICO_ENVIO_RESPONSE_DTO_EXTRA = "formDinamicoEnvioResponseDTO";
    public static final String PHOTO_LIST_EXTRA = "photoList";
    public static final String SERVICE_ID_EXTRA = "serviceId";
    public static final String FORMULARIO_EXTRA = "formulario";

    @Override
    public void onCreate() {
        // task and utils are assigned before super.onCreate, so both are set before any intent is
        // handled.
        init_();
        super.onCreate();
    }

    private void init_() {
        task = SyncRequestHandler_.getInstance_(this, null);
        utils = Utils_.getInstance_(this, null);

    }

    public static ResponderFormIntentService_.IntentBuilder_ intent(Context context) {
        return new ResponderFormIntentService_.IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // A null intent is ignored, and a missing extras bundle skips the action. A single missing
        // extra is passed on as null.
        if (intent == null) {
            return ;
        }
        String action = intent.getAction();
        if (ACTION_ENVIAR_FORM_REALM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                {
                    // This literal has the same value as PHOTO_LIST_EXTRA.
                    ArrayList<PhotoRequestDTO> photoListExtra = ((ArrayList<PhotoRequestDTO>) extras_.getSerializable("photoList"));
                    super.actionEnviarFormRealm(photoListExtra);
                }
            }
        }
        // This is not an else branch, but the two action strings differ, so at most one block runs
        // per intent.
        if (ACTION_ENVIAR_FORM.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_ != null) {
                FormDinamicoEnvioResponseDTO formDinamicoEnvioResponseDTOExtra =
                        (FormDinamicoEnvioResponseDTO)extras_.getSerializable(FORM_DINAMICO_ENVIO_RESPONSE_DTO_EXTRA);
                ArrayList<PhotoRequestDTO> photoListExtra = (ArrayList<PhotoRequestDTO>)extras_.getSerializable(PHOTO_LIST_EXTRA);
                String serviceIdExtra = extras_.getString(SERVICE_ID_EXTRA);
                FormDinamicoDTO formDinamicoDTOExtra = (FormDinamicoDTO)extras_.getSerializable(FORMULARIO_EXTRA);

                actionEnviarForm(formDinamicoEnvioResponseDTOExtra, photoListExtra, serviceIdExtra, formDinamicoDTOExtra);
            }
        }
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<ResponderFormIntentService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ResponderFormIntentService_.class);
        }

        /**
         * Stores each value under the key that onHandleIntent reads back for ACTION_ENVIAR_FORM.
         */
        public ResponderFormIntentService_.IntentBuilder_ actionEnviarForm(FormDinamicoEnvioResponseDTO formDinamicoEnvioResponseDTO_,
                                                                           ArrayList<PhotoRequestDTO> photoList_,
                                                                            String serviceId_,
                                                                            FormDinamicoDTO formulario_){
            return action(ACTION_ENVIAR_FORM).extra(FORM_DINAMICO_ENVIO_RESPONSE_DTO_EXTRA, formDinamicoEnvioResponseDTO_).
                    extra(PHOTO_LIST_EXTRA, photoList_).extra(SERVICE_ID_EXTRA, serviceId_)
                    .extra(FORMULARIO_EXTRA, formulario_);
        }

        /**
         * Carries only the photo list, which is the only extra read for this action.
         */
        public ResponderFormIntentService_.IntentBuilder_ actionEnviarFormRealm(ArrayList<PhotoRequestDTO> photoList_){
            return action(ACTION_ENVIAR_FORM_REALM).extra(PHOTO_LIST_EXTRA, photoList_);
        }
    }

}
