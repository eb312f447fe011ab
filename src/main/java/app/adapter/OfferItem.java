/*
 * Holds one offer as five strings set once and read through getters; amount and discount stay
 * text, so any sums are done by the reader.
 */
package app.adapter;

/**
 * One offer row of a country.
 */
public class OfferItem {

    private String offer;
    private String country;
    private String countryCode;
    private String amount;
    private String discount;

    /**
     * All five parameters are String, so a swapped pair compiles; keep this order.
     */
    public OfferItem(String offer, String country, String countryCode, String amount, String discount) {
        this.offer = offer;
        this.country = country;
        this.countryCode = countryCode;
        this.amount = amount;
        this.discount = discount;
    }

    public String getOffer() {
        return offer;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }
}
