package br.com.bradafen.model.ws;

import br.com.bradafen.forms.ws.AssinaturaRequestDTO;
import br.com.bradafen.forms.ws.AudioRequestDTO;
import br.com.bradafen.forms.ws.DesenhoRequestDTO;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;

/**
 * Media already attached to an attendance, loaded when the form is opened for editing.
 */
public class AttachmentsDTO {
    private PhotoRequestDTO[] photos;
    private AudioRequestDTO[] audios;
    private AssinaturaRequestDTO[] signatures;
    private DesenhoRequestDTO[] drawings;
    private FileRequestDTO[] files;

    public PhotoRequestDTO[] getPhotos() {
        return photos;
    }

    public AudioRequestDTO[] getAudios() {
        return audios;
    }

    public AssinaturaRequestDTO[] getSignatures() {
        return signatures;
    }

    public DesenhoRequestDTO[] getDrawings() {
        return drawings;
    }

    public FileRequestDTO[] getFiles() {
        return files;
    }
}
