package ir.vellador.network;

public class RequestSigner {
	
	private final String host;
	private final String consumerKey;
	private final String consumerSecret;
	/**
	 * Only https and algorithm can change after construction. Host, key and secret are fixed.
	 */
	private boolean https;
	private HmacAlgorithm algorithm;
	
	/**
	 * New signers start on plain http and use HMAC-SHA1. The setters return this so calls can be
	 * chained.
	 */
	public RequestSigner(String host, String consumerKey, String consumerSecret) {
		
		this.host = host;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.https = false;
		
		this.algorithm = HmacAlgorithm.HMACSHA1;
	}
	
	public RequestSigner setAlgorithm(HmacAlgorithm algorithm) {
		this.algorithm = algorithm;
		return this;
	}
	
	public RequestSigner setHttps(boolean https) {
		this.https = https;
		return this;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getConsumerKey() {
		return consumerKey;
	}
	
	public String getConsumerSecret() {
		return consumerSecret;
	}
	
	public boolean isHttps() {
		return https;
	}
	
	public HmacAlgorithm getSignatureMethod() {
		return algorithm;
	}
	
}
