package ir.vellador.network;

public class RequestSigner {
	
	private final String apiKey;
	private final String secret;
	private final String payload;
	/**
	 * Only encoded and algorithm can change after construction. Key, secret and payload are fixed.
	 */
	private boolean encoded;
	private HmacAlgorithm algorithm;
	
	/**
	 * New signers start unencoded and use HMAC-SHA1. The setters return this so calls can be
	 * chained.
	 */
	public RequestSigner(String apiKey, String secret, String msgToSign) {
		
		this.apiKey = apiKey;
		this.secret = secret;
		this.payload = msgToSign;
		this.encoded = false;
		
		this.algorithm = HmacAlgorithm.HMACSHA1;
	}
	
	public RequestSigner setAlgorithm(HmacAlgorithm algorithm) {
		this.algorithm = algorithm;
		return this;
	}
	
	public RequestSigner setEncoded(boolean encoded) {
		this.encoded = encoded;
		return this;
	}
	
	public String getHost() {
		return apiKey;
	}
	
	public String getConsumerKey() {
		return secret;
	}
	
	public String getConsumerSecret() {
		return payload;
	}
	
	public boolean isHttps() {
		return encoded;
	}
	
	public HmacAlgorithm getSignatureMethod() {
		return algorithm;
	}
	
}
