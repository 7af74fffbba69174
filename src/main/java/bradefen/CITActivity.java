package bradefen;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrilia.bradefen.R;

/**
 * Base of every screen: points the controllers at the web service, initialises the image loader
 * once and lets the Up arrow take the user back.
 */
public class CITActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CITController.serviceUrl = getString(R.string.service_url);

		ImageLoader imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited()){
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
