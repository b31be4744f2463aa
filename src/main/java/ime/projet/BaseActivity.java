package ime.projet;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Common parent of the screens: prepares the pictogram folders and shows the action bar's up
 * arrow, which opens the screen given to setmyToolbar and finishes this one.
 */
public class BaseActivity extends Activity {

	private Class<?> ecranPrecedent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VariablesManagement.initialiserDossiers(this);
	}

	public void setmyToolbar(Class<?> ecran) {
		ecranPrecedent = ecran;
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && ecranPrecedent != null) {
			startActivity(new Intent(this, ecranPrecedent));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
