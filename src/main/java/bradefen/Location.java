package bradefen;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dealer location. Serializable so it can be passed in Intent extras. The first missing key
 * stops parsing and leaves the remaining fields at their defaults.
 */
public class Location implements Serializable {
	/**
	 * Fixed so instances passed in extras stay readable when the class changes compatibly.
	 */
	private static final long serialVersionUID = 1L;
	public String name;
	public String dealerid;
	public String streetAddress;
	public String zip;
	public String phone;
	/**
	 * lat and lng stay 0 when parsing stops before them.
	 */
	public double lat;
	public double lng;

	public Location() {}

	public Location(JSONObject json) {

		try {
			name = json.getString("name");
			dealerid = json.getString("dealerid");
			streetAddress = json.getString("streetAddress");
			zip = json.getString("zip");
			phone = json.getString("phone");
			lat = json.getDouble("lat");
			lng = json.getDouble("lng");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
