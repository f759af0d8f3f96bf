/*
 * Holds the notification response fields (app key, handle, message, platform id, registration id,
 * user key and version), each read and written only through its own getter and setter pair.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

public class NotificacoesResponseDTO implements Serializable {
    private String appKey;
    private String handle;
    private String message;
    private String platformId;
    /**
     * registrationId is filled only by setRegistrationId; nothing here derives it from the other
     * fields.
     */
    private String registrationId;
    private String userKey;
    private String version;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String aAppKey) {this.appKey = aAppKey;}

    public String getHandle() {
        return handle;
    }

    public void setHandle(String aHandle) {this.handle = aHandle;}

    public String getMessage() {return message;}

    public void setMessage(String aMessage) {
        this.message = aMessage;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String aUserKey) {this.userKey = aUserKey;}

    public String getVersion() {return version;}
    public void setVersion(String aVersion) {
        this.version = aVersion;
    }

    /**
     * Joins six of the seven fields into one line; message is the one left out, so it never
     * appears in this text.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [handle = "+handle+", registrationId = "+registrationId+", userKey = "+userKey+", platformId = "+platformId+", version = "+version+", appKey = "+appKey+"]";
    }
}
