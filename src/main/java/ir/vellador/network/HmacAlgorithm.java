package ir.vellador.network;

public enum HmacAlgorithm {
	
	/**
	 * getVal returns the hyphenated name, for example "HMAC-SHA1".
	 */
	HMACSHA1("HMAC-SHA1"),
	HMACSHA256("HMAC-SHA256");
	
	String val;
	
	HmacAlgorithm(String hmacSha1) {
		this.val = hmacSha1;
	}
	
	public String getVal() {
		return val;
	}
	
}
