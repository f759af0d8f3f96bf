/*
 * Holds the notification request fields (tags, handle, user key, platform id and version) behind
 * plain accessors, plus a toString that joins them into one line.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

public class NotificacoesRequestDTO implements Serializable {
    /**
     * The field name is capitalized, so setTags assigns it without this; getTags returns the
     * stored array itself, not a copy.
     */
    private String [] Tags;
    private String handle;
    private String userKey;
    private String platformId;
    private String version;

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String[] getTags() {
        return Tags;
    }

    public void setTags(String[] tags) {
        Tags = tags;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String aUserKey) {this.userKey = aUserKey;}
    public String getVersion() {return version;}
    public void setVersion(String aVersion) {
        this.version = aVersion;
    }


    @Override
    public String toString()
    {
        return "ClassPojo [Tags = "+Tags+", handle = "+handle+", userKey = "+userKey+", platformId = "+platformId+", version = "+version+"]";
    }
}
