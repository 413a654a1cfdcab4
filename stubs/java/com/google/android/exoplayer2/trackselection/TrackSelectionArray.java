// Stand-in for ExoPlayer 2 (old API): own code written from the app's calls.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
