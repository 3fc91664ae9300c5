package com.tonicartos.superslim;

/**
 * Stand-in for SuperSLiM's linear section manager, which no registry here serves: its id only.
 */
public class LinearSLM {
    public static final int ID = 1;
}
