/*
 * Looks up AppStore.latestVersion for this package off the main thread. Back on the main thread,
 * if that version differs from the given one, a dialog offers to open the store listing.
 */
package com.zalmerex.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import appstore.AppStore;

public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private String currentVersion;
    /**
     * Must be an activity context, because onPostExecute builds a dialog on it.
     */
    private Context context;

    public ForceUpdateAsync(String currentVersion, Context context) {
        this.currentVersion = currentVersion;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return AppStore.latestVersion(context.getPackageName());
    }

    @Override
    protected void onPostExecute(String latestVersion) {
        // The check is plain string inequality, not ordering: "1.2" against "1.3" prompts, and so
        // would any other difference. A null result shows nothing.
        if (latestVersion != null && !latestVersion.equals(currentVersion)) {
            new AlertDialog.Builder(context)
                    .setTitle("Update")
                    .setMessage("A new version " + latestVersion + " is available.")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The market: URI opens this package's listing in an installed store
                            // app.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }
}
