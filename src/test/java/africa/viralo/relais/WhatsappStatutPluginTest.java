/*
 * Builds MainActivity under Robolectric and drives the WhatsappStatut plugin's partager method
 * through callPlugin, first checking its three rejections, then registering fake share targets and
 * inspecting the intent each call starts. The activite field is shared by the helpers and must be
 * set before either is used. Later steps depend on earlier ones, since each installer call adds to
 * the same package manager.
 */
package africa.viralo.relais;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsappStatutPluginTest {
	private MainActivity activite;

	/**
	 * Registers an activity in the given package that accepts ACTION_SEND of image/jpeg in the
	 * default category, so intent queries for that package resolve.
	 */
	private void installer(String paquet) throws Exception {
		ComponentName cible = new ComponentName(paquet, "Partage");
		IntentFilter filtre = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
		filtre.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activite.getPackageManager()).addActivityIfNotPresent(cible);
		shadowOf(activite.getPackageManager()).addIntentFilterForActivity(cible, filtre);
	}

	private PluginCall partager(JSObject options) throws Exception {
		return activite.callPlugin("WhatsappStatut", "partager", options);
	}

	// Un seul test : FileProvider garde les chemins du premier test.
	@Test
	public void partageVersLeStatut() throws Exception {
		activite = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With this on, starting an activity that no installed filter matches throws, so each
		// started intent must target a registered package.
		shadowOf(activite.getApplication()).checkActivities(true);
		String image = "file://" + activite.getCacheDir() + "/image.jpg";

		assertEquals("uri manquante", partager(new JSObject()).getError());
		// Only the prefix is fixed, so any detail the plugin appends after it does not break the
		// test.
		assertTrue(partager(new JSObject().put("uri", "/a.jpg")).getError().startsWith("fichier inaccessible"));
		assertEquals("WhatsApp introuvable sur ce téléphone", partager(new JSObject().put("uri", image)).getError());

		installer("com.whatsapp.w4b");
		// An empty texte and a false statut should add neither a jid nor a text extra, as the next
		// assertions check.
		JSObject options = new JSObject().put("uri", image).put("texte", "").put("statut", Boolean.FALSE);
		assertEquals("com.whatsapp.w4b", partager(options).getResult().getString("appli"));
		Intent intent = shadowOf(activite).getNextStartedActivity();
		assertFalse(intent.hasExtra("jid") || intent.hasExtra(Intent.EXTRA_TEXT));

		// With both packages installed, the test expects com.whatsapp to be chosen; statut is
		// omitted, and the expected jid status@broadcast (escaped as %40) shows the default.
		installer("com.whatsapp");
		options = new JSObject().put("uri", image).put("texte", "Salut");
		assertEquals("com.whatsapp", partager(options).getResult().getString("appli"));
		intent = shadowOf(activite).getNextStartedActivity();
		assertEquals("content://africa.viralo.relais.fileprovider/cache/image.jpg",
			intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// 0x10000001 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_GRANT_READ_URI_PERMISSION
		// (0x1), letting WhatsApp read the content URI.
		assertEquals("#Intent;action=android.intent.action.SEND;type=image/jpeg;launchFlags=0x10000001;"
			+ "package=com.whatsapp;S.jid=status%40broadcast;S.android.intent.extra.TEXT=Salut;end",
			intent.toUri(0));
	}
}
