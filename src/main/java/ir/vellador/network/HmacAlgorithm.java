/*
 * Pairs each HMAC variant with its display name, returned by getVal.
 */
package ir.vellador.network;

public enum HmacAlgorithm {
	
	HMACSHA1("HMAC-SHA1"),
	HMACSHA256("HMAC-SHA256");
	
	String val;
	
	HmacAlgorithm(String val) {
		this.val = val;
	}
	
	public String getVal() {
		return val;
	}
	
}
