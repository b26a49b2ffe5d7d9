/*
 * A settings screen that lists four options: language, key count, subtitles and full keyboard. The
 * chosen values live in public static fields that other code reads. Tapping a row opens a choice
 * dialog. Its listener updates the matching static field, sets bConfigurationChanged, and restarts
 * this activity so the list shows the new value.
 */
package ixtevio.callerid.location.gps.piano.Piano.options;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

import ixtevio.callerid.location.gps.piano.R;

public class Options extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * The dialog offers 8 to 21; the default is 11.
	 */
	public static int nOptionsKeysCount = 11;
	
	public static boolean bOptionsSubtitles = false;
	public static boolean bShowFullKeyboard = false;
	
	/**
	 * Set to true by every accepted choice and never cleared here, so readers elsewhere must reset
	 * it.
	 */
	public static boolean bConfigurationChanged = false;

	private Context	m_Context;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        // Kept for the dialog listeners and RestartActivity, which need this activity as a
        // context.
        m_Context = this;

        SetListView();
	}

	private void SetListView() {
		setContentView(R.layout.listview_main);
		
		// Shows the current default locale's language, named in that locale.
		String	lang = Locale.getDefault().getDisplayLanguage();
		String	keys = getString(R.string.options_keyscount_text) + " " + nOptionsKeysCount;
		String	subtitles = bOptionsSubtitles == true ? getString(R.string.enabled) : getString(R.string.disabled);
		String	fullKeyboard = bShowFullKeyboard == true ? getString(R.string.enabled) : getString(R.string.disabled);
		
		
		// The row order must match the positions handled in onItemClick: 0 is language, 1 key
		// count, 2 subtitles and 3 full keyboard.
		OptionsArray adapter = new OptionsArray(this,
				new OptionsItem[] {
					new OptionsItem(getString(R.string.options_lang), lang),
					new OptionsItem(getString(R.string.options_keyscount), keys),
					new OptionsItem(getString(R.string.options_subtitles), subtitles),
					new OptionsItem(getString(R.string.options_fullkey), fullKeyboard),
				});
		ListView listview = (ListView)findViewById(R.id.listview_list);
		listview.setOnItemClickListener(this);
		listview.setAdapter(adapter);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View item, int pos, long id) {
		if (item != null) {
			switch(pos) {
				case 0:	{
					SetLanguage();
					
					break;
				}
				case 1:	{
					SetKeysCount();
					
					break;
				}
				case 2: {
					SetSubtitles();
					
					break;
				}
				case 3:	{
					SetFullKeyboard();
					
					break;
				}
			}
		}
	}
	
	private void SetLanguage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.options_lang));
		// The item order matches the cases in LanguageListener: index 0 is English through index 4
		// Chinese.
		builder.setItems(new String[] { getString(R.string.options_lang_english),
										getString(R.string.options_lang_polish), 
										getString(R.string.options_lang_japanese),
										getString(R.string.options_lang_korean),
										getString(R.string.options_lang_chinese) }, new LanguageListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void SetKeysCount() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.options_alertkeys_title));
		// The tapped index maps back to the count as which + 8. For example, "13" is at index 5,
		// and 5 + 8 = 13.
		builder.setItems(new String[] { "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21" }, new KeysCountListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void SetSubtitles() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.options_subtitles));
		// Enabled is index 0 and disabled is index 1, matching the cases in SubtitlesListener and
		// FullKeyboardListener.
		builder.setItems(new String[] { getString(R.string.enabled), getString(R.string.disabled) }, new SubtitlesListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void SetFullKeyboard() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.options_fullkey));
		builder.setItems(new String[] { getString(R.string.enabled), getString(R.string.disabled) }, new FullKeyboardListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Starts a fresh Options and finishes this one, with animations off, so the rows are rebuilt
	 * with new values and, after a language change, new strings.
	 */
	private void RestartActivity() {
		Intent	intent = new Intent(m_Context, Options.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		m_Context.startActivity(intent);
		((Activity)m_Context).overridePendingTransition(0,0);
		((Activity)m_Context).finish();
	}
	
	
	class LanguageListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Locale	locale = null;
	        switch(which) {
	        	case 0: {
	                locale = new Locale("en");
	                break;
	            }
	            case 1: {
	                locale = new Locale("pl");
	                break;
	            }
	            case 2: {
	                locale = new Locale("ja");
	                break;
	            }
	            case 3: {
	                locale = new Locale("ko");
	                break;
	            }
	            case 4: {
	                locale = new Locale("zh");
	                break;
	            }
	            // Any other index returns without touching settings or restarting.
	            default: {
	            	return;
	            }
	        }

            // Changes the process default locale and this activity's resources, so getString
            // returns text in the chosen language after the restart.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            m_Context.getResources().updateConfiguration(config, null);
	        
	        bConfigurationChanged = true;
	        RestartActivity();
		}
	}
	
	class KeysCountListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			nOptionsKeysCount = which + 8;
	        bConfigurationChanged = true;
	        RestartActivity();
		}
	}
	
	class SubtitlesListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
	        switch(which){
	        	case 0: {
                    bOptionsSubtitles = true;
                    break;
	        	}
	            case 1: {
                    bOptionsSubtitles = false;
                    break;
	            }
	            default: {
	            	return;
	            }
	        }
	        bConfigurationChanged = true;
	        RestartActivity();
		}
	}
	
	class FullKeyboardListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
            	case 0: {
            		bShowFullKeyboard = true;
                    break;
            	}
	            case 1: {
	            	bShowFullKeyboard = false;
	                break;
	            }
	            default: {
	            	return;
	            }
			}
	        bConfigurationChanged = true;
	        RestartActivity();
		}
	}
}
