package bradefen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A field of the detailed search. A single-choice field sends its value under queryParameter; a
 * range field sends its low value under queryParameter and its high value under queryParameter2,
 * which stays null for the others. selectedText1 and selectedText2 hold the names chosen.
 */
public class DetailedFilterField {

	public String name;
	public boolean rangeField;
	public String queryParameter;
	public String queryParameter2;
	/**
	 * Starts empty, so a field whose parsing stops early still has a list.
	 */
	public List<FilterValue> values = new ArrayList<FilterValue>();
	public String selectedText1;
	public String selectedText2;

	public DetailedFilterField(){}

	public DetailedFilterField(JSONObject json){
		this();

		try {
			name = json.getString("name");
			rangeField = json.getBoolean("rangeField");
			queryParameter = json.getString("queryParameter");
			if(rangeField){
				queryParameter2 = json.getString("queryParameter2");
			}

			JSONArray valueArray = json.getJSONArray("values");
			for(int i = 0; i < valueArray.length(); i++){
				values.add(new FilterValue(valueArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
