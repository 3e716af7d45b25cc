/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method returns a Call that the
 * caller runs to reach one server route: @Path values fill the braces, @Body objects become the
 * request body, and @QueryMap entries become query parameters. Paths are relative, so they resolve
 * against the Retrofit instance's base URL. They fall under two prefixes, a plugin API under
 * wp-content and routes under wp-json/wc/v2.
 */
package ir.vellador.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import ir.vellador.data.ShippingMethod;
import ir.vellador.data.UserProfile;
import ir.vellador.data.VerificationRequest;
import ir.vellador.customer.Customer;
import ir.vellador.model.cart.Account;
import ir.vellador.model.cart.ActionLink;
import ir.vellador.model.cart.AppConfig;
import ir.vellador.model.cart.Cart;
import ir.vellador.model.cart.DeliveryConfig;
import ir.vellador.model.cart.PaymentRequest;
import ir.vellador.model.cart.Rating;
import ir.vellador.model.cart.Session;
import ir.vellador.order.Order;
import ir.vellador.order.lineitem.CartAddRequest;
import ir.vellador.product.Product;
import ir.vellador.product.Review;

import java.util.List;
import java.util.Map;

public interface ApiService {
	
	@POST("wp-content/plugins/vellador-plugin/slim/public/api/v1/registration")
	Call<Integer> register(@Body UserProfile user);
	
	/**
	 * The Cache-Control argument is sent as that request header on each call, so the caller picks
	 * caching per request.
	 */
	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/products")
	Call<List<Product>> getProducts(@QueryMap Map<String, String> parameters, @Header("Cache-Control") String cacheControl);
	
	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/products/{id}")
	Call<Product> getProduct(@Path("id") String id, @Header("Cache-Control") String cacheControl);
	
	/**
	 * Home data is fetched per guest id, with extra query parameters taken from the map.
	 */
	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/splash/lotsproduct/{guest_id}")
	Call<AppConfig> getHomeData(@Path("guest_id") String guestId, @QueryMap Map<String, String> parameters);
	
	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/products/{product_id}/reviews")
	Call<List<Review>> getReviews(@Path("product_id") String productId);

	@GET("wp-json/wc/v2/registration/{id}")
	Call<Integer> sendCode(@Path("id") String id);

	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/guest")
	Call<String> createGuest();

	/**
	 * The Review object is the request body, and the reply is a Rating.
	 */
	@POST("wp-json/wc/v2/products/{product_id}/newreviews")
	Call<Rating> submitReview(@Path("product_id") String productId, @Body Review review);

	/**
	 * The verification body is posted under the guest id, and the reply is a Session.
	 */
	@POST("wp-json/wc/v2/registration/smsverification/{guest_id}")
	Call<Session> verify(@Path("guest_id") String guestId, @Body VerificationRequest request);

	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/newcustomers")
	Call<Account> getAccount();

	@GET("wp-json/wc/v2/matchship/methods/{state}/{city}")
	Call<List<ShippingMethod>> getShippingMethods(@Path("state") String stateId, @Path("city") String cityId);

	/**
	 * The {id} slot takes the value named guestId, and the updated Customer comes back.
	 */
	@PUT("wp-json/wc/v2/newcustomers/{id}")
	Call<Customer> updateCustomer(@Path("id") String guestId, @Body Customer account);

	@POST("wp-json/wc/v2/neworders")
	Call<ActionLink> submitOrder(@Body Order order);

	/**
	 * The whole list of cart requests goes in one body, and the reply is the resulting Cart.
	 */
	@POST("wp-json/wc/v2/mycart/update")
	Call<Cart> updateCart(@Body List<CartAddRequest> cartAddRequest);

	@POST("wp-json/wc/v2/mycart/{guest_id}")
	Call<Boolean> addToCart(@Path("guest_id") String guestId, @Body CartAddRequest cartAddRequest);

	@DELETE("wp-json/wc/v2/mycart/{id}/{guest_id}")
	Call<Boolean> removeFromCart(@Path("guest_id") String guestId, @Path("id") String itemId);

	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/neworders")
	Call<List<Order>> getOrders(@QueryMap Map<String, String> parameters);

	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/mycart/{guest_id}")
	Call<Cart> getCart(@Path("guest_id") String guestId);

	/**
	 * This returns an ActionLink, the same type submitOrder and requestPayment return.
	 */
	@GET("wp-json/wc/v2/neworders/payment/{id}")
	Call<ActionLink> getPaymentLink(@Path("id") String id);

	@POST("wp-json/wc/v2/wallet/charge")
	Call<ActionLink> requestPayment(@Body PaymentRequest paymentRequest);

	@GET("wp-content/plugins/vellador-plugin/slim/public/api/v1/wallet")
	Call<DeliveryConfig> getDeliveryConfig();

}
