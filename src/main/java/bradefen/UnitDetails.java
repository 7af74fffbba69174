/*
 * Parses a full unit record from JSON into scalar fields, nested dealer and type records, and
 * collections of specs, options and photo URLs. One outer try wraps the whole parse, so the first
 * missing required key ends it, leaving later fields at their defaults while collections keep what
 * was added so far. Only a single spec entry can fail on its own without stopping the rest.
 */
package bradefen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitDetails {
	
	/**
	 * A HashMap, so spec order from the response is not kept, unlike the LinkedHashMap in
	 * UnitListing.
	 */
	public HashMap<String,String> specs = new HashMap<String,String>();
	public List<String> options = new ArrayList<String>();
	public List<String> thumbnailUrls = new ArrayList<String>();
	public List<String> largePhotoUrls = new ArrayList<String>();
	
	public int id;
	public String stockNumber;
	public String serialNumber;
	public int year;
	public String make;
	public String model;	
	public DealerInfo dealerInfo;
	public TypeInfo typeInfo; 
	public double price;
	public String notes;
	
	public UnitDetails(){}
	
	public UnitDetails(JSONObject json){
		this();
		
		try {
			id = json.getInt("id");
			stockNumber = json.getString("stockNum");
			serialNumber = json.getString("serialNum");
			year = json.getInt("year");
			make = json.getString("make");
			model = json.getString("model");
			dealerInfo = new DealerInfo(json.getJSONObject("dealer"));
			typeInfo = new TypeInfo(json.getJSONObject("type"));
			// Price comes from the nested pricing.retail value, not a top-level field.
			price = json.getJSONObject("pricing").getDouble("retail");
			
			//add specs to a hashmap
			JSONArray specsJSON = json.getJSONArray("specs");
			for(int i = 0, size = specsJSON.length(); i < size; i++){
				// Defaults let one bad spec entry be handled locally: an unreadable name stays
				// empty and the entry is skipped, while a readable name with a missing value is
				// stored with "".
				String name = "";
				String value = "";
				try {
					name = specsJSON.getJSONObject(i).getString("name");
					value = specsJSON.getJSONObject(i).getString("value");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(!name.isEmpty()){
					specs.put(name, value);
				}
			}
			
			//add options to list
			JSONArray optionsJSON = json.getJSONArray("options");
			for(int i = 0, size = optionsJSON.length(); i < size; i++){
				options.add(optionsJSON.getString(i));				
			}
			
			//add image urls
			JSONArray photosJSON = json.getJSONArray("photos");
			// Each photo element adds its thumbnail and then its large URL, so index i in both
			// lists comes from the same photo.
			for(int i = 0, size = photosJSON.length(); i < size; i++){
				thumbnailUrls.add(photosJSON.getJSONObject(i).getString("thumbnail"));
				largePhotoUrls.add(photosJSON.getJSONObject(i).getString("large"));
			}
			
			notes = json.getString("notes");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the live map, so callers that change it change this object.
	 */
	public HashMap<String, String> GetSpecs(){
		return specs;
	}
	
	public List<String> GetOptions(){
		return options;
	}
	
	/**
	 * Returns only the thumbnail list; large URLs are kept separately in largePhotoUrls.
	 */
	public List<String> GetPhotoUrls(){
		return thumbnailUrls;
	}

	//inner class to maintain record of dealer info
	public class DealerInfo{
		
		public int dealerID;
		public String name;
		public String address;
		public String city;
		public String state;
		public int zip;
		
		/**
		 * Inner class, so it is built through a UnitDetails instance; a missing key keeps the
		 * fields read before it and leaves later ones at defaults.
		 */
		DealerInfo(JSONObject dealerJSON){
			try {
				dealerID = dealerJSON.getInt("id");
				name = dealerJSON.getString("name");
				address = dealerJSON.getString("address");
				city = dealerJSON.getString("city");
				state = dealerJSON.getString("state");
				zip = dealerJSON.getInt("zip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//inner class to maintain record of type info
	public class TypeInfo{
		public String category;
		public String code; 
		public String description;
		public String subType;
		
		/**
		 * A missing key keeps the fields read before it and leaves later ones null.
		 */
		TypeInfo(JSONObject typeJSON){
			
			try {
				category = typeJSON.getString("category");
				code = typeJSON.getString("code");
				description = typeJSON.getString("description");
				subType = typeJSON.getString("subType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
