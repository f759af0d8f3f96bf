package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * One value of an exam item on a given date.
 */
public class HistoryResult implements Serializable {
    private String dtExam;
    private String value;

    public String getDtExam() {
        return dtExam;
    }

    public String getValue() {
        return value;
    }
}
