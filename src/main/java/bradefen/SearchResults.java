/*
 * Turns one page of a search response into paging counters and a list of UnitListing objects, one
 * per element of the units array, in array order. Each stage catches its own JSONException, so a
 * missing stats field leaves it and the counters read after it at 0.
 */
package bradefen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResults {

	public int numberOfResults = 0;
    public int pageNumber = 0;
    public int pageSize = 0;
    public int pageCount = 0;
	
	public List<UnitListing> units = new ArrayList<UnitListing>();
	
	public SearchResults(JSONObject json){
		
		// Starts empty so that the loop runs zero times and units stays empty when the response
		// has no units array.
		JSONArray unitArray = new JSONArray();
		
		try {
			numberOfResults = json.getJSONObject("stats").getInt("total");
            pageNumber = json.getJSONObject("stats").getInt("page");
            pageSize = json.getJSONObject("stats").getInt("pageSize");
            pageCount = json.getJSONObject("stats").getInt("pageCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			unitArray = json.getJSONArray("units");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for(int i = 0; i < unitArray.length(); i++){
			
			try {
				json = unitArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			UnitListing u = new UnitListing(json); 
			
			try{
				units.add(u);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	
}
