package bradefen;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the dealer's filters, locations, news and specials from the web service. Every call
 * downloads on a thread of its own and answers the notifier from there: the result, parsed by the
 * model classes, or ErrorOccured with the HTTP status (-1 when there was no answer or the answer
 * was not JSON).
 */
public class CITController {

	/** The service's base URL, ending in '/'; CITActivity sets it from the service_url setting. */
	public static String serviceUrl;

	/**
	 * Turns the response body into the object handed to the notifier; a JSONException becomes
	 * ErrorOccured with -1.
	 */
	interface Parser {
		Object Parse(String body) throws JSONException;
	}

	public static void GetSimpleFilterInfo(IDownloadNotifier notifier){
		// Only this call answers through FilterDownloadComplete; every other download answers
		// through DownloadComplete.
		Download("filters/simple", true, notifier, body -> ParseList(body, SimpleFilterField::new));
	}

	public static void GetDetailedFilterInfo(IDownloadNotifier notifier){
		Download("filters/detailed", false, notifier, body -> ParseList(body, DetailedFilterField::new));
	}

	public static void GetLocationInfo(IDownloadNotifier notifier){
		Download("locations", false, notifier, body -> ParseList(body, Location::new));
	}

	public static void GetLocationInfo(String locid, IDownloadNotifier notifier){
		Download("locations/" + locid, false, notifier, body -> new Location(new JSONObject(body)));
	}

	public static void GetNewsList(IDownloadNotifier notifier){
		Download("news", false, notifier, body -> ParseList(body, NewsArticle::new));
	}

	public static void GetNewsArticle(IDownloadNotifier notifier, String id){
		Download("news/" + id, false, notifier, body -> new NewsArticle(new JSONObject(body)));
	}

	public static void GetSpecials(IDownloadNotifier notifier){
		Download("specials", false, notifier, body -> ParseList(body, Special::new));
	}

	/**
	 * One model per array element, in the array's order; an empty array gives an empty list. The
	 * model classes catch missing keys themselves, so only a body that is not an array of objects
	 * throws.
	 */
	static <T> ArrayList<T> ParseList(String body, Function<JSONObject, T> model) throws JSONException {
		JSONArray array = new JSONArray(body);
		ArrayList<T> list = new ArrayList<T>();
		for(int i = 0; i < array.length(); i++){
			list.add(model.apply(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Gets serviceUrl + path off the UI thread and hands the parsed answer to DownloadComplete, or
	 * to FilterDownloadComplete when filter is set.
	 */
	static void Download(final String path, final boolean filter, final IDownloadNotifier notifier, final Parser parser){
		new Thread(() -> {
			Object result;
			try {
				// serviceUrl is read when the thread runs, not when Download is called.
				HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
				// Anything but 200, other 2xx codes too, goes to ErrorOccured with the server's
				// status and reason.
				int status = connection.getResponseCode();
				if(status != HttpURLConnection.HTTP_OK){
					notifier.ErrorOccured(status, connection.getResponseMessage());
					return;
				}
				// Decoded as UTF-8 whatever charset the server declares.
				try(InputStream in = connection.getInputStream()){
					result = parser.Parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			} catch (IOException | JSONException e) {
				notifier.ErrorOccured(-1, e.toString());
				return;
			}
			if(filter){
				notifier.FilterDownloadComplete(result);
			}else{
				notifier.DownloadComplete(result);
			}
		}).start();
	}
}
