package bradefen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news article. The first missing key stops parsing and leaves the remaining fields null.
 */
public class NewsArticle {
	public int id;
	public String title;
	public String date;
	public String imageUrl;
	public String url;
	public String desc;

	public NewsArticle() {}

	public NewsArticle(JSONObject json) {

		try {
			// id is read first, so a missing or non-integer id leaves every other field null.
			id = json.getInt("id");
			title = json.getString("title");
			date = json.getString("date");
			imageUrl = json.getString("imageUrl");
			url = json.getString("url");
			desc = json.getString("desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
