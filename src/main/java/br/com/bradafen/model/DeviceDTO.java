package br.com.bradafen.model;

import java.io.Serializable;

/**
 * Device information sent with the register, verify and confirm requests. The token carries
 * the code the user typed when confirming.
 */
public class DeviceDTO implements Serializable {
    private String id;
    private String token;
    private String brand;
    private String model;
    private String os;
    private String osVersion;
    private String appVersion;
    private String ip;

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
