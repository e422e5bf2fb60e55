/*
 * Takes a file URI from JavaScript and turns it into a content URI through the app's FileProvider.
 * It then launches an image share Intent, aimed first at com.whatsapp and then at
 * com.whatsapp.w4b. The call resolves with the package that accepted the Intent. It rejects when
 * the URI is missing, the file cannot be mapped by the provider, or neither package is installed.
 */
package africa.viralo.relais;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;

/**
 * Partage une image dans WhatsApp (ou WhatsApp Business) via l'Intent de
 * partage ; par défaut vers le statut, avec l'extra "jid" = status@broadcast.
 */
@CapacitorPlugin(name = "WhatsappStatut")
public class WhatsappStatutPlugin extends Plugin {

    @PluginMethod
    public void partager(PluginCall appel) {
        String uriTexte = appel.getString("uri");
        if (uriTexte == null) {
            appel.reject("uri manquante");
            return;
        }

        File fichier = new File(Uri.parse(uriTexte).getPath());
        Uri contentUri;
        try {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths it
            // is configured to serve.
            contentUri = FileProvider.getUriForFile(
                getContext(),
                getContext().getPackageName() + ".fileprovider",
                fichier
            );
        } catch (IllegalArgumentException e) {
            appel.reject("fichier inaccessible : " + e.getMessage());
            return;
        }

        // WhatsApp d'abord, puis WhatsApp Business si le premier est absent
        // (une application absente déclenche ActivityNotFoundException).
        String[] paquets = {"com.whatsapp", "com.whatsapp.w4b"};
        for (String paquet : paquets) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);

            String texte = appel.getString("texte");
            if (texte != null && !texte.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, texte);
            }
            // "statut" defaults to true, so the status jid is added unless JavaScript passes false
            // explicitly.
            if (Boolean.TRUE.equals(appel.getBoolean("statut", true))) {
                intent.putExtra("jid", "status@broadcast");
            }

            intent.setPackage(paquet);
            // The read grant lets WhatsApp open the content URI. NEW_TASK allows starting the
            // activity from a context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                getContext().startActivity(intent);
                JSObject retour = new JSObject();
                retour.put("appli", paquet);
                // Resolves with, for example, { appli: "com.whatsapp" } and returns, so the
                // business app is not tried.
                appel.resolve(retour);
                return;
            } catch (ActivityNotFoundException ignore) {
                // Essayer l'app suivante.
            }
        }
        // Reached only after startActivity failed for both packages.
        appel.reject("WhatsApp introuvable sur ce téléphone");
    }
}
