/* Stand-in for AMap search SDK's InputtipsQuery. */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword, city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }

    public String getKeyword() { return keyword; }
    public String getCity() { return city; }
    public void setCityLimit(boolean b) { cityLimit = b; }
    public boolean getCityLimit() { return cityLimit; }
}
