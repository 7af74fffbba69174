/*
 * Holds one quick-filter choice parsed from JSON: display text, icon URL, a count kept as a
 * string, and criteria key/value pairs. All reads share one try, so the first missing field stops
 * parsing and leaves later fields null.
 */
package bradefen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFilterField {

	public String name;
	public String description;
	public String count;
	public String iconUrl;
	/**
	 * A HashMap, so iteration order is unspecified and a repeated key keeps its last value.
	 */
	public Map<String,String> criteria = new HashMap<String,String>();
	
	public SimpleFilterField(){}
	
	public SimpleFilterField(JSONObject json){
		this();
		
		try {
			name = json.getString("name"); 
			description = json.getString("description"); 
			count = json.getString("count"); 
			iconUrl = json.getString("iconUrl"); 
			
			JSONArray filterCriteria = json.getJSONArray("criteria");
			for(int i = 0; i < filterCriteria.length(); i++)
			{
				JSONObject criteriaObject = filterCriteria.getJSONObject(i);
				String key = criteriaObject.getString("key");
				String value = criteriaObject.getString("value");
				
				criteria.put(key,value);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
