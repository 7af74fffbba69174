package bradefen;

/**
 * Callbacks of the controllers. They are called on the download thread, so screens post their UI
 * work to the UI thread themselves.
 */
public interface IDownloadNotifier {

	void DownloadComplete(Object object);

	/**
	 * errorCode is the HTTP status, or -1 when none was received.
	 */
	void ErrorOccured(int errorCode, String errorMessage);

	void FilterDownloadComplete(Object object);
}
