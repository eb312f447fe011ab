/*
 * Holds a country's code and name as two strings set once; the code stays text, so leading zeros
 * survive.
 */
package app.adapter;

/**
 * One country with its numeric code.
 */
public class Country {

    private String code;
    private String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
