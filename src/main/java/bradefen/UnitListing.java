/*
 * Holds the summary of one unit from a search-results element; it is Serializable, as listings are
 * passed to the details screen in an Intent extra. One try covers every read, so a missing key
 * stops parsing and leaves later fields at defaults.
 */
package bradefen;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitListing implements Serializable {
	private static final long serialVersionUID = 1L;
	public Map<String,String> specs = new LinkedHashMap<String,String>();
	public int id;
	public String stockNum;
	public int year;
	public String make;
	public String model;
	public double price;
	public String location;
	public String primaryPhotoUrl;
	
	public UnitListing(){}
	
	public UnitListing(JSONObject json){
		
		try {
			id = json.getInt("id");
			stockNum = json.getString("stockNum");
			year = json.getInt("year");
			make = json.getString("make");
			model = json.getString("model");
			price = json.getDouble("retailPrice");
			location = json.getString("location");
			
			JSONArray specArray = json.getJSONArray("specs");
			for(int i = 0; i < specArray.length(); i++){
				JSONObject pair = specArray.getJSONObject(i);
				// LinkedHashMap keeps response order; a repeated name overwrites the value but
				// keeps its first position.
				specs.put(pair.getString("name"), pair.getString("value"));
			}
			
			// The first photo's thumbnail becomes the primary photo; an empty photos array throws
			// here and leaves it null.
			primaryPhotoUrl = json.getJSONArray("photos").getJSONObject(0).getString("thumbnail");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public String getThumbnailUrl() {
        return primaryPhotoUrl;
    }
}
