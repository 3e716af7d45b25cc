/*
 * Carries a customer's personal details and address, with a map image URL, as one value. It is
 * built in a single constructor call and read back through getters.
 */
package ir.vellador.fragment.profile.values;

/**
 * Immutable customer profile texts and static map URL, fixed at construction; nulls are kept.
 */
public class ProfileInfoEvent {
    private final String name;
    private final String family;
    private final String phone;
    private final String email;
    private final String state;
    private final String city;
    private final String address;
    private final String postcode;
    /**
     * A String here, unlike the Uri image in ProfileChangedEvent.
     */
    private final String mapUrl;

    /**
     * Nine String parameters in the order name, family, phone, email, state, city, address,
     * postcode, map URL. A swapped pair compiles silently, and no value is validated or trimmed.
     */
    public ProfileInfoEvent(String name, String family, String phone, String email, String state,
                            String city, String address, String postcode, String mapUrl) {
        this.name = name;
        this.family = family;
        this.phone = phone;
        this.email = email;
        this.state = state;
        this.city = city;
        this.address = address;
        this.postcode = postcode;
        this.mapUrl = mapUrl;
    }

    public String getName() {
        return name;
    }

    public String getFamily() {
        return family;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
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

    public String getMapUrl() {
        return mapUrl;
    }
}
