/*
 * Plain holder that pairs a school code with its SchoolData and a TokenResponse. It has no JSON
 * key annotations, so callers fill it through the setters.
 */
package com.welvatia.app.network.response;

public class Account {
    String schoolCode;
    SchoolData schoolData;
    TokenResponse tokenResponse;

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolData(SchoolData schoolData) {
        this.schoolData = schoolData;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public SchoolData getSchoolData() {
        return schoolData;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    public TokenResponse getTokenResponse() {
        return tokenResponse;
    }
}
