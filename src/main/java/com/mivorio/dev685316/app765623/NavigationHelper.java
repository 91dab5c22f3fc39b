/*
 * Answers whether Up applies by scanning the activity's parent class names for any that is not the
 * activity's own class.
 */
package com.mivorio.dev685316.app765623;

/**
 * Decides whether a screen shows Up.
 */
public class NavigationHelper {
    /**
     * True when the activity names a parent other than itself. The style does not change the
     * answer.
     */
    public boolean isParentReachable(MivorioActivity activity, String style) {
        String[] parents = activity.getParentClassNamesArray();
        // A null or empty array, or one naming only the activity itself, gives false; parents {A,
        // B} seen from A give true at B.
        if (parents != null) {
            for (String parent : parents) {
                if (!activity.getClass().getName().equals(parent)) {
                    return true;
                }
            }
        }
        return false;
    }
}
