/*
 * Serializable record of a promotion's title, expiration, URL and thumbnail as strings; a missing
 * key stops parsing and leaves it and later fields null.
 */
package bradefen;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Special implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String expiration;
	public String url;
	public String thumbnail;

	public Special() {}

	public Special(JSONObject json) {

		try {
			title = json.getString("title");
			expiration = json.getString("expiration");
			url = json.getString("url");
			thumbnail = json.getString("thumbnail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
