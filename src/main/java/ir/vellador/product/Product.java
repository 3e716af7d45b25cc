/*
 * Maps a product record to and from JSON through Gson. Once Gson is built to honour @Expose,
 * fields marked serialize = false are read from responses but left out when a product is written.
 * Field initializers give new instances their outgoing defaults, and Gson runs them too through
 * the implicit no-argument constructor. Keys missing from a response therefore keep those
 * defaults, while keys that are present, even as JSON null, replace them. Getters return the
 * fields directly.
 */
package ir.vellador.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Product implements Serializable {
    /**
     * Set only by reading a response, never written, so a locally built product has a null id
     * until it is read back.
     */
    @SerializedName("id")
    @Expose(serialize = false)
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("permalink")
    @Expose(serialize = false)
    private String permalink;
    /**
     * The creation and modification timestamps, local and GMT, are parsed into Date by the Gson
     * instance's date handling and never sent back.
     */
    @SerializedName("date_created")
    @Expose(serialize = false)
    private Date dateCreated;
    @SerializedName("date_created_gmt")
    @Expose(serialize = false)
    private Date dateCreatedGmt;
    @SerializedName("date_modified")
    @Expose(serialize = false)
    private Date dateModified;
    @SerializedName("date_modified_gmt")
    @Expose(serialize = false)
    private Date dateModifiedGmt;
    @SerializedName("type")
    @Expose
    private ProductType type = ProductType.SIMPLE;
    @SerializedName("status")
    @Expose
    private ProductStatus status = ProductStatus.PUBLISH;
    @SerializedName("featured")
    @Expose
    private Boolean featured = false;
    @SerializedName("catalog_visibility")
    @Expose
    private CatalogVisibility catalogVisibility = CatalogVisibility.VISIBLE;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * price is only read. Outgoing pricing goes through regularPrice and salePrice. All three are
     * plain strings that nothing here parses.
     */
    @SerializedName("price")
    @Expose(serialize = false)
    private String price;
    @SerializedName("regular_price")
    @Expose
    private String regularPrice;
    @SerializedName("sale_price")
    @Expose
    private String salePrice;
    /**
     * Unlike the creation dates, the on-sale window in both its local and GMT forms is written as
     * well as read.
     */
    @SerializedName("date_on_sale_from")
    @Expose
    private Date dateOnSaleFrom;
    @SerializedName("date_on_sale_from_gmt")
    @Expose
    private Date dateOnSaleFromGmt;
    @SerializedName("date_on_sale_to")
    @Expose
    private Date dateOnSaleTo;
    @SerializedName("date_on_sale_to_gmt")
    @Expose
    private Date dateOnSaleToGmt;
    @SerializedName("on_sale")
    @Expose(serialize = false)
    private Boolean onSale;
    @SerializedName("purchasable")
    @Expose(serialize = false)
    private Boolean purchasable;
    @SerializedName("total_sales")
    @Expose(serialize = false)
    private Integer totalSales;
    @SerializedName("virtual")
    @Expose
    private Boolean virtual = false;
    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable = false;
    /**
     * downloads starts as an empty list, so a new product is written with an empty array rather
     * than leaving the key out. The same holds for upsellIds, crossSellIds, categories, tags,
     * images, attributes, defaultAttributes and metaData.
     */
    @SerializedName("downloads")
    @Expose
    private List<Object> downloads = new ArrayList<>();
    /**
     * Both are sent as -1 unless a response overwrites them, since no setter changes them.
     */
    @SerializedName("download_limit")
    @Expose
    private Integer downloadLimit = -1;
    @SerializedName("download_expiry")
    @Expose
    private Integer downloadExpiry = -1;
    @SerializedName("external_url")
    @Expose
    private String externalUrl;
    @SerializedName("button_text")
    @Expose
    private String buttonText;
    @SerializedName("tax_status")
    @Expose
    private ProductTaxStatus taxStatus = ProductTaxStatus.TAXABLE;
    @SerializedName("tax_class")
    @Expose
    private String taxClass;
    @SerializedName("manage_stock")
    @Expose
    private Boolean manageStock = false;
    /**
     * Has no default, so it stays null until a response supplies it. Under Gson's default null
     * handling it is then left out of the output.
     */
    @SerializedName("stock_quantity")
    @Expose
    private Integer stockQuantity;
    @SerializedName("in_stock")
    @Expose
    private Boolean inStock = true;
    @SerializedName("backorders")
    @Expose
    private BackordersOption backorders = BackordersOption.NO;
    @SerializedName("backorders_allowed")
    @Expose(serialize = false)
    private Boolean backordersAllowed;
    @SerializedName("backordered")
    @Expose(serialize = false)
    private Boolean backordered;
    @SerializedName("sold_individually")
    @Expose
    private Boolean soldIndividually = false;
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * Stays null until read; ProductDimensions then holds its measurements as strings.
     */
    @SerializedName("dimensions")
    @Expose
    private ProductDimensions dimensions;
    @SerializedName("shipping_required")
    @Expose(serialize = false)
    private Boolean shippingRequired;
    @SerializedName("shipping_taxable")
    @Expose(serialize = false)
    private Boolean shippingTaxable;
    @SerializedName("shipping_class")
    @Expose
    private String shippingClass;
    @SerializedName("shipping_class_id")
    @Expose(serialize = false)
    private String shippingClassId;
    @SerializedName("reviews_allowed")
    @Expose
    private Boolean reviewsAllowed = true;
    @SerializedName("average_rating")
    @Expose(serialize = false)
    private String averageRating;
    @SerializedName("rating_count")
    @Expose(serialize = false)
    private Integer ratingCount;
    /**
     * relatedIds, variations and groupedProducts default to null rather than an empty list.
     * getRelatedIds returns null when a response lacks related_ids.
     */
    @SerializedName("related_ids")
    @Expose(serialize = false)
    private List<Integer> relatedIds = null;
    @SerializedName("upsell_ids")
    @Expose
    private List<Integer> upsellIds = new ArrayList<>();
    @SerializedName("cross_sell_ids")
    @Expose
    private List<Integer> crossSellIds = new ArrayList<>();
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("purchase_note")
    @Expose
    private String purchaseNote;
    @SerializedName("categories")
    @Expose
    private List<Object> categories = new ArrayList<>();
    @SerializedName("tags")
    @Expose
    private List<Object> tags = new ArrayList<>();
    @SerializedName("images")
    @Expose
    private List<ProductImage> images = new ArrayList<>();
    @SerializedName("attributes")
    @Expose
    private List<ProductAttribute> attributes = new ArrayList<>();
    @SerializedName("default_attributes")
    @Expose
    private List<Object> defaultAttributes = new ArrayList<>();
    @SerializedName("variations")
    @Expose(serialize = false)
    private List<Integer> variations = null;
    @SerializedName("grouped_products")
    @Expose(serialize = false)
    private List<Integer> groupedProducts = null;
    @SerializedName("menu_order")
    @Expose
    private Integer menuOrder;
    @SerializedName("price_html")
    @Expose(serialize = false)
    private String priceHtml;
    @SerializedName("meta_data")
    @Expose
    private List<Object> metaData = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    /**
     * This and setAverageRating fill fields marked serialize = false, so the values live only in
     * this object and are not written out.
     */
    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getName() {
        return name;
    }

    public String getPermalink() {
        return permalink;
    }

    public ProductStatus getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public Integer getStockQuantity() {
        return stockQuantity;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public List<Integer> getRelatedIds() {
        return relatedIds;
    }

    /**
     * Returns the live list, so a caller's changes alter this product's images; getAttributes
     * behaves the same way.
     */
    public List<ProductImage> getImages() {
        return images;
    }

    public List<ProductAttribute> getAttributes() {
        return attributes;
    }
}
