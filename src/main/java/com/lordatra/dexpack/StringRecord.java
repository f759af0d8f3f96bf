package com.lordatra.dexpack;

public final class StringRecord {
    private String first;
    public String second;
    private String third;
    private String fourth;
    public String fifth;

    public StringRecord(String first,  String second,
                    String third, String fourth,  String fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public final String getFourth() {
        return fourth;
    }

    public final String getFirst() {
        return first;
    }

    public final String getThird() {
        return third;
    }
}
