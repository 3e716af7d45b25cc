/*
 * Carries one address and its map image URL as a single value that cannot change after
 * construction.
 */
package ir.vellador.fragment.address.event;

/**
 * Immutable address texts and static map URL, fixed at construction; nulls are kept as given.
 */
public class AddressMapEvent {

    private final String state;
    private final String city;
    private final String address;
    private final String postcode;
    private final String mapImageUrl;

    /**
     * All five arguments are Strings in the order state, city, address, postcode, map URL. A
     * swapped pair still compiles, and nothing is checked.
     */
    public AddressMapEvent(final String state, final String city, final String address, final String postcode, final String mapImageUrl) {
        this.state = state;
        this.city = city;
        this.address = address;
        this.postcode = postcode;
        this.mapImageUrl = mapImageUrl;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getMapImageUrl() {
        return mapImageUrl;
    }
}
