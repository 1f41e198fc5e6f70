package com.norrirex;

/**
 * One bird of a lifer list for AveAdapter; getPosition gives back the bird's name.
 */
public class Ave {

    private final String position;

    public Ave(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
