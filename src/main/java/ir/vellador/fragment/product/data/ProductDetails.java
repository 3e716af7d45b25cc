package ir.vellador.fragment.product.data;

/**
 * Immutable product record. The constructor takes its arguments in a different order from the
 * field declarations, so positional calls must follow the parameter list.
 */
public class ProductDetails {
    private final boolean featured;
    private final String brand;
    private final String category;
    private final String imageUrl;
    private final String size;
    private final String color;
    private final String title;
    private final boolean available;
    private final int reviewCount;
    private final int productId;
    private final int quantity;
    private final Float rating;
    private final ir.vellador.fragment.product.ProductStatus adapter;
    /**
     * Boxed, so unlike quantity and reviewCount it can be null; unboxing a null discount or rating
     * throws NullPointerException.
     */
    private final Integer discount;

    /**
     * Stores every argument as given, with no null checks or range checks.
     */
    public ProductDetails(int productId,
                          String title,
                          int quantity,
                          Integer discount,
                          String brand,
                          ir.vellador.fragment.product.ProductStatus adapter,
                          String category,
                          boolean available,
                          String color,
                          String size,
                          boolean featured,
                          String imageUrl,
                          Float rating,
                          int reviewCount) {
        this.productId = productId;
        this.title = title;
        this.quantity = quantity;
        this.discount = discount;
        this.brand = brand;
        this.adapter = adapter;
        this.category = category;
        this.available = available;
        this.color = color;
        this.size = size;
        this.featured = featured;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.reviewCount = reviewCount;
    }

    public Integer getDiscount() {
        return discount;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean getFeatured() {
        return featured;
    }

    public boolean getAvailable() {
        return available;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public ir.vellador.fragment.product.ProductStatus getAdapter() {
        return adapter;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * May be null; check before unboxing.
     */
    public Float getRating() {
        return rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }
}
