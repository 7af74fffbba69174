package bradefen;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs inventory searches and fetches a unit's details through CITController's download thread.
 */
public class SearchController {

	/**
	 * Every criterion goes into the query string as it is (the values are already URL-encoded),
	 * followed by the page wanted and the page size.
	 */
	public static void GetSearchResults(SearchCriteria criteria, int pageNum, int pageSize, IDownloadNotifier notifier){
		StringBuilder query = new StringBuilder("search?");
		for(Map.Entry<String, String> entry : criteria.criteriaList.entrySet()){
			// Each pair ends in '&', so the page parameters always follow a separator; pairs keep
			// the order they were added in.
			query.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		// Page and page size always come last; a criterion of the same name would appear twice.
		query.append("page=").append(pageNum).append("&pageSize=").append(pageSize);
		CITController.Download(query.toString(), false, notifier, body -> new SearchResults(new JSONObject(body)));
	}

	public static void GetUnitDetails(String id, IDownloadNotifier notifier){
		CITController.Download("units/" + id, false, notifier, body -> new UnitDetails(new JSONObject(body)));
	}
}
