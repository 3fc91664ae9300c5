package com.amulyakhare.textdrawable.util;

/**
 * Stand-in for TextDrawable's ColorGenerator, which no registry here serves: the app only holds
 * its MATERIAL palette and draws no colour from it.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator();
}
