package com.nikhilpanju.recyclerviewenhanced;

import android.view.MotionEvent;

/**
 * Stand-in for OnActivityTouchListener of the recyclerviewenhanced library, which Maven Central
 * does not serve: the activity hands it its touches so an opened swipe row can close when the user
 * touches elsewhere.
 */
public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
