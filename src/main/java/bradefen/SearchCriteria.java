package bradefen;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The search's query parameters by name. Values are kept as they go into the query string, so
 * they must already be URL-encoded.
 */
public class SearchCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map<String,String> criteriaList = new LinkedHashMap<String,String>();

	public void UpdateValue(String key, String value){
		// Replacing an existing key's value keeps its original position in the query.
		criteriaList.put(key, value);
	}
}
