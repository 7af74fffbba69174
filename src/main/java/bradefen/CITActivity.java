package bradefen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrilia.bradefen.R;

/**
 * Base of every screen: points the controllers at the web service, initialises the image loader
 * once, lets the Up arrow take the user back and tells the user when a download fails.
 */
public class CITActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set on every screen's creation, so subclasses must call super.onCreate before starting
		// any download.
		CITController.serviceUrl = getString(R.string.service_url);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Every screen passes through here, but the shared loader is initialised only once, with
		// the application context so it does not hold a screen.
		if(!imageLoader.isInited()){
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow just closes this screen and returns to whichever screen started it.
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * For ErrorOccured, which the controllers call from their download thread: on the UI thread,
	 * ends the screen's loading indicators and shows the error message.
	 */
	protected void ShowError(final ProgressDialog progress, final String errorMessage){
		runOnUiThread(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				progress.dismiss();
				Toast.makeText(CITActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		});
	}
}
