package bradefen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a detailed filter field: the name shown and the value sent with the search.
 */
public class FilterValue {
	public String name;
	public String value;

	public FilterValue() {}

	public FilterValue(JSONObject json) {

		try {
			name = json.getString("name");
			value = json.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
