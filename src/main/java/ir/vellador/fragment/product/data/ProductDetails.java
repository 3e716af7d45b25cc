/*
 * Holds the fields that describe one product: id, title, quantity, price as both a number and
 * display text, status, regular price and discount texts with their flags, an attribute string,
 * rating and review count. Every field is final and set once by the constructor. The class offers
 * only getters and derives nothing from the values it is given.
 */
package ir.vellador.fragment.product.data;

public class ProductDetails {
    private final boolean hasDiscount;
    private final String priceText;
    private final String regularPriceText;
    /**
     * Stored as one String and never parsed or split by this class.
     */
    private final String attributes;
    /**
     * Kept as text rather than a number, and stored apart from hasDiscount, so the constructor
     * does nothing to make the flag and the texts agree.
     */
    private final String discountPercent;
    private final String discountText;
    private final String title;
    /**
     * Stored separately from regularPriceText; the constructor accepts any text whatever this flag
     * says.
     */
    private final boolean hasRegularPrice;
    private final int reviewCount;
    private final int productId;
    private final int quantity;
    private final Float rating;
    private final ir.vellador.fragment.product.ProductStatus status;
    /**
     * Boxed, so unlike quantity and reviewCount it can be null; unboxing a null price or rating
     * throws NullPointerException.
     */
    private final Integer price;

    /**
     * The parameter order differs from the field order. Among the fourteen arguments several share
     * a type (String, boolean, int), so two swapped arguments of one type still compile and are
     * stored as given.
     */
    public ProductDetails(int productId,
                          String title,
                          int quantity,
                          Integer price,
                          String priceText,
                          ir.vellador.fragment.product.ProductStatus status,
                          String regularPriceText,
                          boolean hasRegularPrice,
                          String discountText,
                          String discountPercent,
                          boolean hasDiscount,
                          String attributes,
                          Float rating,
                          int reviewCount) {
        this.productId = productId;
        this.title = title;
        this.quantity = quantity;
        this.price = price;
        this.priceText = priceText;
        this.status = status;
        this.regularPriceText = regularPriceText;
        this.hasRegularPrice = hasRegularPrice;
        this.discountText = discountText;
        this.discountPercent = discountPercent;
        this.hasDiscount = hasDiscount;
        this.attributes = attributes;
        this.rating = rating;
        this.reviewCount = reviewCount;
    }

    public Integer getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean getHasDiscount() {
        return hasDiscount;
    }

    public boolean getHasRegularPrice() {
        return hasRegularPrice;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceText() {
        return priceText;
    }

    public ir.vellador.fragment.product.ProductStatus getStatus() {
        return status;
    }

    public String getRegularPriceText() {
        return regularPriceText;
    }

    public String getAttributes() {
        return attributes;
    }

    public Float getRating() {
        return rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
