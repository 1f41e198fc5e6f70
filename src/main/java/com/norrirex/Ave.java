package com.norrirex;

/**
 * One bird of a lifer list for AveAdapter; getName gives back the bird's name.
 */
public class Ave {

    private final String name;

    public Ave(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
