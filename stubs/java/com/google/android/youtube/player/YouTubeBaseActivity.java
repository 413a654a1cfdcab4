// Stand-in for Google's YouTube Android Player API: own code written from the app's calls.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
