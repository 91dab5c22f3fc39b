/*
 * Receives the position of the tapped photo in the grid.
 */
package com.mivorio.dev685316.app765623;

/**
 * Told when a photo of the grid is tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
