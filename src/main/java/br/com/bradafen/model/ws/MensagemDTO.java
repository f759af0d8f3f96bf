package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;
import java.io.Serializable;

/**
 * One inbox message. levelValue is its priority, 1 to 3. dtRead stays null until the message is
 * read; checked marks it selected in the list.
 */
public class MensagemDTO implements Serializable {
    private String id;
    private String subject;
    private String content;
    private String senderName;
    private String appCompanyId;
    private int levelValue;
    private String dtCreated;
    private String dtReceived;
    private String dtRead;
    private ActionDTO[] actions;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public String getDtCreated() {
        return dtCreated;
    }

    public void setDtCreated(String dtCreated) {
        this.dtCreated = dtCreated;
    }

    public String getDtReceived() {
        return dtReceived;
    }

    public String getDtRead() {
        return dtRead;
    }

    public void setDtRead(String dtRead) {
        this.dtRead = dtRead;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
