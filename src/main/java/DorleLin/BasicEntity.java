package DorleLin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BasicEntity {
	
	/**
	 * The base version returns an empty string. Subclasses override it to supply their own
	 * '&'-prefixed query pairs.
	 */
	public String GetAllValuesForJson()
	{
		return "";
	}

	/**
	 * URL-encodes a value for the query pairs, so an email such as "a+b@c.d" reaches the server
	 * unchanged.
	 */
	protected static String encodeParam(String value)
	{
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
